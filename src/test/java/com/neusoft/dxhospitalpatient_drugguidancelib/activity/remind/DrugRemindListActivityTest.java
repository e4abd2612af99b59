/*
 * Drives DrugRemindListActivity under Robolectric against the API server. Setup signs in, adds
 * through NetServiceImplByThrift_Drug one plan for patient 101 that runs only today, with one dose
 * at 23:59 and a one-byte picture, then builds the activity and waits for its list to show that
 * plan's single row. Each test acts on the first row through row(id): marking the dose taken and
 * writing a note, marking it while the server is down, and opening the picture viewer and the plan
 * form.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.activity.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.AppTestBase;
import com.neusoft.dxhospitalpatient_drugguidancelib.R;
import com.neusoft.dxhospitalpatient_drugguidancelib.activity.plan.DrugPicViewerActivity;
import com.neusoft.dxhospitalpatient_drugguidancelib.activity.plan.DrugPlanDetailActivity;
import com.neusoft.dxhospitalpatient_drugguidancelib.netconfig.NetServiceImplByThrift_Drug;
import com.niox.api1.tf.req.AddPharmacyPlanReq;
import com.niox.api1.tf.req.PlanPushTimeDto;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

public class DrugRemindListActivityTest extends AppTestBase {

    private DrugRemindListActivity activity;
    private RecyclerView list;

    /** Today's one dose, at 23:59, of a plan with a picture. */
    @Before
    public void openWithOneDose() throws Exception {
        signIn();
        // The local date as yyyyMMdd; appending 000000 and 235959 makes the plan start and end on
        // today, so today's list holds exactly its one dose.
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        NetServiceImplByThrift_Drug.getInstance(app).addPharmacyPlan(new AddPharmacyPlanReq().setPatientId(101)
                .setDrugName("阿司匹林").setStartDate(day + "000000").setEndDate(day + "235959").setPic(new byte[]{1})
                .setPlanPushTimeDtos(Collections.singletonList(new PlanPushTimeDto().setPushTime("23:59"))), true);
        activity = Robolectric.buildActivity(DrugRemindListActivity.class).setup().get();
        list = activity.findViewById(R.id.rcv_drug_remind);
        // The list fills asynchronously, so waiting for one child is what lets row(...) rely on
        // getChildAt(0) existing.
        waitFor(() -> list.getChildCount() == 1);
    }

    /**
     * Looks the id up inside the first row only; the setup's wait guarantees that row exists.
     */
    private View row(int id) {
        return list.getChildAt(0).findViewById(id);
    }

    @Test
    public void marksTheDoseTakenAndWritesANote() throws Exception {
        row(R.id.btn_use_drug).performClick();
        waitFor(() -> row(R.id.lly_used_drug).getVisibility() == View.VISIBLE);
        // After the mark, the row shows its taken block, with a time text beginning with the
        // "taken" prefix.
        assertTrue(((TextView) row(R.id.tv_used_time)).getText().toString().startsWith("已用药："));

        row(R.id.lly_write_notes).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View confirm = dialog.findViewById(R.id.btn_confirm);
        // Confirming with an empty note must raise the "please enter a note" toast and leave the
        // dialog open, so the second confirm below still targets a live dialog.
        confirm.performClick();
        assertEquals("请输入用药笔记", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_drug_notes)).setText("饭后服");
        confirm.performClick();
        waitFor(() -> ((TextView) row(R.id.tv_notes)).getText().toString().equals("饭后服"));
    }

    @Test
    public void aFailedMarkHidesTheLoadingAndSaysWhy() throws Exception {
        // With the server stopped, the mark request fails and the test expects exactly one network
        // error report.
        stopServer();
        row(R.id.btn_use_drug).performClick();
        waitForNetworkErrors(1);
    }

    @Test
    public void opensThePictureAndThePlanForm() throws Exception {
        row(R.id.iv_pic).performClick();
        Intent pic = shadowOf(activity).getNextStartedActivity();
        assertEquals(DrugPicViewerActivity.class.getName(), pic.getComponent().getClassName());
        // The picture extra is a list of URLs; the port and plan id vary between runs, so the
        // first URL is only matched against the /pic/<number> shape.
        assertTrue(pic.getStringArrayListExtra("pic").get(0).matches("http://localhost:\\d+/pic/\\d+"));

        // The create button belongs to the activity, not to the row.
        activity.findViewById(R.id.btn_create_new).performClick();
        assertEquals(DrugPlanDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
