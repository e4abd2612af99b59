package com.neusoft.dxhospitalpatient_drugguidancelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.AppTestBase;
import com.neusoft.dxhospital.patient.main.login.NXLoginActivity;
import com.neusoft.dxhospitalpatient_drugguidancelib.activity.DrugGuidanceActivity;
import com.neusoft.dxhospitalpatient_drugguidancelib.activity.news.DrugNewsDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DrugGuidanceActivityTest extends AppTestBase {

    @Test
    public void showsTodaysRemindersAndNews() throws Exception {
        signIn();
        addPlan(101, "阿司匹林", "00:00", "23:59");
        final DrugGuidanceActivity activity = Robolectric.buildActivity(DrugGuidanceActivity.class).setup().get();
        final RecyclerView news = activity.findViewById(R.id.rcv_news);
        final RecyclerView today = activity.findViewById(R.id.rcv_today_drug);
        waitFor(() -> news.getChildCount() == 5 && today.getChildCount() == 2);

        TextView overdue = today.getChildAt(0).findViewById(R.id.tv_state);
        assertTrue(overdue.getText().toString(), overdue.getText().toString().startsWith("超时"));
        TextView remaining = today.getChildAt(1).findViewById(R.id.tv_state);
        assertTrue(remaining.getText().toString(), remaining.getText().toString().startsWith("剩余"));

        news.getChildAt(0).findViewById(R.id.lly_news).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DrugNewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("url"), detail.getStringExtra("url").matches("http://localhost:18090/news/\\d+"));
    }

    @Test
    public void planEntryAsksForSignInWithoutToken() throws Exception {
        DrugGuidanceActivity activity = Robolectric.buildActivity(DrugGuidanceActivity.class).setup().get();
        activity.findViewById(R.id.lly_drug_plan).performClick();
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(NXLoginActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
