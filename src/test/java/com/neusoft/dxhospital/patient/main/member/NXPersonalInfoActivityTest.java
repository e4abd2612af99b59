/*
 * Adds a patient from the patient-choice grid and then picks that patient. The add cell routes to
 * the personal-info form. The form refuses an empty name, then saves a name and birth date and
 * finishes. When the grid is resumed it reloads with one more cell, and tapping the new patient
 * returns that patient's name as the result.
 */
package com.neusoft.dxhospital.patient.main.member;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.neusoft.dxhospital.patient.AppTestBase;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospitalpatient_drugguidancelib.activity.patient.NXSelectPatientActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class NXPersonalInfoActivityTest extends AppTestBase {

    @Test
    public void patientAddedFromGridCanBeChosen() throws Exception {
        signIn();
        ActivityController<NXSelectPatientActivity> select = Robolectric.buildActivity(NXSelectPatientActivity.class).setup();
        final GridView grid = select.get().findViewById(R.id.gv_select_patient);
        // There are four cells: three patients, followed by the add cell at index 3.
        waitFor(() -> grid.getChildCount() == 4);
        grid.getChildAt(3).findViewById(R.id.grid_bg).performClick();
        Intent next = nextRouted();
        // The grid is paused here so that resume later reloads it, the way it would when coming
        // back from the form.
        select.pause();

        final NXPersonalInfoActivity info = Robolectric.buildActivity(NXPersonalInfoActivity.class, next).setup().get();
        ImageView relation = info.findViewById(R.id.iv_relation);
        // A new patient starts with the male, "me" relation picture.
        assertEquals(R.drawable.drug_pic_male_me, shadowOf(relation.getDrawable()).getCreatedFromResId());
        info.findViewById(R.id.btn_save).performClick();
        // Saving with no name is refused with a toast, and the form stays open.
        waitFor(() -> "请输入就诊人姓名".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) info.findViewById(R.id.et_name)).setText("张三");
        ((EditText) info.findViewById(R.id.et_born_date)).setText("1990-01-02");
        info.findViewById(R.id.btn_save).performClick();
        waitFor(info::isFinishing);

        select.resume();
        // The reload adds one cell, five in all. The new patient now takes index 3 and the add
        // cell moves to index 4.
        waitFor(() -> grid.getChildCount() == 5);
        grid.performItemClick(grid.getChildAt(3), 3, 0);
        assertEquals("张三", shadowOf(select.get()).getResultIntent().getStringExtra("patientName"));
    }
}
