/*
 * Tests of the add and edit form for a drug plan. open starts the form and waits for its loading
 * dialog to close. saveAndWait taps save and expects the form to finish with RESULT_OK. latest
 * reads back the newest plan from the server so the tests can check what was saved. The cases
 * cover a new plan for a patient picked from the grid, editing a plan given by id, prefilling from
 * the stored patient's latest plan, and a save that is refused.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.activity.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.AppTestBase;
import com.neusoft.dxhospitalpatient_drugguidancelib.R;
import com.neusoft.dxhospitalpatient_drugguidancelib.activity.patient.NXSelectPatientActivity;
import com.neusoft.dxhospitalpatient_drugguidancelib.netconfig.NetServiceImplByThrift_Drug;
import com.niox.api1.tf.req.GetPharmacyPlansReq;
import com.niox.api1.tf.resp.PharmacyPlansDto;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DrugPlanDetailActivityTest extends AppTestBase {

    /**
     * open sets this field, and the view and save helpers read it, so open has to run before any
     * of them.
     */
    private Activity form;

    /** Starts the form and waits for its first load (the stored patient's latest plan, or the plan). */
    private void open(Intent intent) throws Exception {
        form = Robolectric.buildActivity(DrugPlanDetailActivity.class, intent).setup().get();
        // The latest dialog has to be grabbed right after setup, while it is the loading dialog,
        // before any later dialog replaces it.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
    }

    private TextView view(int id) {
        return form.findViewById(id);
    }

    private void saveAndWait() throws Exception {
        view(R.id.btn_save).performClick();
        // Finishing alone is not enough; the result code has to tell the list to reload.
        waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    /**
     * Element 0 is taken as the newest plan, the same newest-first order the plan list relies on.
     */
    private PharmacyPlansDto latest() {
        return NetServiceImplByThrift_Drug.getInstance(app).getPharmacyPlans(new GetPharmacyPlansReq(), true)
                .getPharmacyPlans().get(0);
    }

    @Test
    public void addsPlanForChosenPatient() throws Exception {
        signIn();
        // An intent with no planId opens the form for a new plan.
        open(new Intent());
        view(R.id.tv_patient).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(NXSelectPatientActivity.class.getName(), pick.getComponent().getClassName());
        // Result code 3 is what the form expects from the patient picker. The extras give the
        // chosen patient.
        shadowOf(form).receiveResult(pick, 3, new Intent().putExtra("patientId", "102").putExtra("patientName", "李秀英"));
        Dialog loading = ShadowDialog.getLatestDialog();
        // Choosing a patient starts another load, and the form must finish it before its fields
        // are filled in.
        waitFor(() -> !loading.isShowing());

        view(R.id.et_drug_name).setText("布洛芬");
        view(R.id.et_dose).setText("2");
        view(R.id.tv_end_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months here start at 0, so 11 is December and the field reads 2099-12-31.
        date.updateDate(2099, 11, 31);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> view(R.id.tv_end_date).getText().toString().equals("2099-12-31"));
        view(R.id.btn_add_time).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(8, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Uri pic = Uri.parse("content://gallery/1");
        // The picture URI has to be registered with the content resolver first, otherwise the form
        // cannot read the two bytes it uploads.
        shadowOf(form.getContentResolver()).registerInputStream(pic, new ByteArrayInputStream(new byte[] {1, 2}));
        view(R.id.btn_pick_pic).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(pic));
        // Tapping the thumbnail should open the picture viewer.
        form.findViewById(R.id.iv_pic).performClick();
        assertEquals(DrugPicViewerActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        saveAndWait();

        PharmacyPlansDto plan = latest();
        // After upload the picture is saved as a server URL, and that URL contains /pic/.
        assertTrue(plan.getPic(), plan.getPic().contains("/pic/"));
        assertEquals(102, plan.getPatientId());
        assertEquals("布洛芬", plan.getDrugName());
        assertEquals("2", plan.getDose());
        // The end date is stored as yyyyMMdd followed by 235959, so the whole last day is
        // included.
        assertEquals("20991231235959", plan.getEndDate());
        assertEquals("08:30", plan.getPlanPushTimeDtos().get(0).getPushTime());
    }

    @Test
    public void editsPlanLoadedFromServer() throws Exception {
        signIn();
        long id = addPlan(101, "阿司匹林", "08:00");
        // Passing planId loads that plan into the form for editing.
        open(new Intent().putExtra("planId", id));
        assertEquals("阿司匹林", view(R.id.et_drug_name).getText().toString());
        view(R.id.et_dose).setText("3");
        saveAndWait();

        PharmacyPlansDto plan = latest();
        assertEquals(id, plan.getPlanId());
        assertEquals("3", plan.getDose());
        assertEquals("阿司匹林", plan.getDrugName());
        // The push time that was not touched stays as it was, so saving keeps the plan's times.
        assertEquals("08:00", plan.getPlanPushTimeDtos().get(0).getPushTime());
    }

    @Test
    public void prefillsFromStoredPatientsLatestPlan() throws Exception {
        signIn();
        addPlan(101, "阿司匹林", "07:00");
        // No planId, but the stored patient, 101 after signIn, already has a plan, so the form
        // fills itself from that plan.
        open(new Intent());
        assertEquals("阿司匹林", view(R.id.et_drug_name).getText().toString());
        ViewGroup times = form.findViewById(R.id.lly_push_times);
        // Push times appear as child text views, one for each time.
        assertEquals("07:00", ((TextView) times.getChildAt(0)).getText().toString());
    }

    @Test
    public void refusalShowsServerMessageAndStays() throws Exception {
        signIn();
        open(new Intent());
        view(R.id.btn_save).performClick();
        // Saving with no drug name shows 请输入药品名称, and the form must not finish.
        waitFor(() -> "请输入药品名称".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
    }
}
