/*
 * Checks the patient-choice grid, its link to family members, and the result it gives back. It
 * reuses the add cell's view to draw a patient and makes sure that view loses the add behaviour.
 * It opens the member list through the manage button. It taps a patient and checks the result
 * code, the extras, and the patient id stored in preferences.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.activity.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.neusoft.dxhospital.patient.AppTestBase;
import com.neusoft.dxhospital.patient.main.member.NXFamilyMemberActivity;
import com.neusoft.dxhospitalpatient_drugguidancelib.R;
import com.niox.db.utils.cache.NXThriftPrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NXSelectPatientActivityTest extends AppTestBase {

    @Test
    public void choosesPatientAndOpensMembers() throws Exception {
        signIn();
        NXSelectPatientActivity activity = Robolectric.buildActivity(NXSelectPatientActivity.class).setup().get();
        final GridView grid = activity.findViewById(R.id.gv_select_patient);
        // Three patients plus the add cell make four cells.
        waitFor(() -> grid.getChildCount() == 4);
        // the add cell's view, drawn again for a patient, shows that patient and keeps no add click
        View cell = grid.getAdapter().getView(0, grid.getChildAt(3), grid);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.patient_name).getVisibility());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.patient_icon).getVisibility());
        // If the add cell's click listener were left on the recycled view, tapping that patient
        // would open the add form.
        assertFalse(cell.findViewById(R.id.grid_bg).hasOnClickListeners());

        activity.findViewById(R.id.manage).performClick();
        Intent next = nextRouted();
        NXFamilyMemberActivity members = Robolectric.buildActivity(NXFamilyMemberActivity.class, next).setup().get();
        final ListView list = members.findViewById(R.id.lv_family_member);
        // The adapter is set only after the list loads, so the wait checks for null before
        // checking the count.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // Each entry is the name, then two spaces, then the gender.
        assertEquals("李秀英  女", list.getAdapter().getItem(1));

        // Tapping patient 1 finishes the grid and hands 李秀英 and id 102 back to the caller.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        assertTrue(activity.isFinishing());
        assertEquals(NXSelectPatientActivity.DRUG_SELECT_PATIENT_RESULT_CODE, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("李秀英", result.getStringExtra("patientName"));
        assertEquals("102", result.getStringExtra("patientId"));
        // The chosen id is also saved, so other screens can use it.
        assertEquals("102", NXThriftPrefUtils.getPatientId(app));
    }
}
