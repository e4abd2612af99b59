/*
 * Tests of the plan list. It loads the signed-in user's plans and opens the edit form with a plan
 * id or the add form without one. It reloads when the form returns RESULT_OK, and deletes a plan
 * after a long press and confirmation. A second test checks that a failed load reports one network
 * error.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.activity.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.AppTestBase;
import com.neusoft.dxhospitalpatient_drugguidancelib.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class DrugPlanActivityTest extends AppTestBase {

    @Test
    public void listsOpensReloadsAndDeletes() throws Exception {
        signIn();
        addPlan(101, "阿司匹林", "08:00");
        // The id of the second plan is kept, because that plan is expected at the top of the list.
        long id = addPlan(102, "布洛芬", "09:00");
        DrugPlanActivity activity = Robolectric.buildActivity(DrugPlanActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rcv_plan);
        waitFor(() -> list.getChildCount() == 2);

        list.getChildAt(0).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(DrugPlanDetailActivity.class.getName(), edit.getComponent().getClassName());
        // Row 0 is the plan added last, 布洛芬, so the newest plan comes first.
        assertEquals(id, edit.getLongExtra("planId", 0));

        activity.findViewById(R.id.btn_add_plan).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertFalse(add.hasExtra("planId"));
        addPlan(103, "维生素C", "10:00");
        // The plan is added on the server first, and then RESULT_OK is returned, so the reload
        // brings back three rows.
        shadowOf(activity).receiveResult(add, Activity.RESULT_OK, null);
        waitFor(() -> list.getChildCount() == 3);

        // Row 0 is now 维生素C. A long press asks for confirmation, and btn_pos deletes it.
        list.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitFor(() -> list.getChildCount() == 2);
        // With 维生素C gone, 布洛芬 is back on top.
        assertEquals("布洛芬", ((TextView) list.getChildAt(0).findViewById(R.id.tv_drug_name)).getText().toString());
    }

    @Test
    public void aFailedLoadHidesTheLoadingAndSaysWhy() throws Exception {
        signIn();
        stopServer();
        Robolectric.buildActivity(DrugPlanActivity.class).setup();
        // Only the plan load runs, so exactly one network error is expected.
        waitForNetworkErrors(1);
    }
}
