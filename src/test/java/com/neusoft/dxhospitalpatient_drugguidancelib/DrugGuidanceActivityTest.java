/*
 * Tests of the drug-guidance home screen, which loads two lists on its own: news and today's dose
 * reminders. Each list is filled asynchronously, so the tests use waitFor. They check the state
 * text of each reminder, the news detail link, the error path when the server is down, the login
 * gate on the plan entry for a user without a token, and the reload after coming back to the
 * screen.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.AppTestBase;
import com.neusoft.dxhospital.patient.main.login.NXLoginActivity;
import com.neusoft.dxhospitalpatient_drugguidancelib.activity.DrugGuidanceActivity;
import com.neusoft.dxhospitalpatient_drugguidancelib.activity.news.DrugNewsDetailActivity;
import com.neusoft.dxhospitalpatient_drugguidancelib.netconfig.NetServiceImplByThrift_Drug;
import com.niox.api1.tf.req.GetPharmacyNoticeReq;
import com.niox.api1.tf.req.UpdPharmacyNoticeReq;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class DrugGuidanceActivityTest extends AppTestBase {

    @Test
    public void showsTodaysRemindersAndNews() throws Exception {
        signIn();
        // Doses at 00:00 and 23:59 give two reminders whose state is known all day: the first one
        // is already past and the second is still ahead.
        addPlan(101, "阿司匹林", "00:00", "23:59");
        final DrugGuidanceActivity activity = Robolectric.buildActivity(DrugGuidanceActivity.class).setup().get();
        final RecyclerView news = activity.findViewById(R.id.rcv_news);
        final RecyclerView today = activity.findViewById(R.id.rcv_today_drug);
        // Both lists have to be filled before their rows can be read. Five news rows are expected.
        waitFor(() -> news.getChildCount() == 5 && today.getChildCount() == 2);

        TextView overdue = today.getChildAt(0).findViewById(R.id.tv_state);
        // An overdue dose shows text starting with 超时, and the text is used as the assert message
        // if the check fails.
        assertTrue(overdue.getText().toString(), overdue.getText().toString().startsWith("超时"));
        TextView remaining = today.getChildAt(1).findViewById(R.id.tv_state);
        assertTrue(remaining.getText().toString(), remaining.getText().toString().startsWith("剩余"));

        news.getChildAt(0).findViewById(R.id.lly_news).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DrugNewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The port of the local server changes from run to run, so only the path /news/1 is
        // matched exactly.
        assertTrue(detail.getStringExtra("url"), detail.getStringExtra("url").matches("http://localhost:\\d+/news/1"));
    }

    @Test
    public void failedLoadsHideTheLoadingAndSayWhy() throws Exception {
        stopServer();
        Robolectric.buildActivity(DrugGuidanceActivity.class).setup();
        // Both loads fail, news and reminders, so two network errors are expected.
        waitForNetworkErrors(2);
    }

    @Test
    public void planEntryAsksForSignInWithoutToken() throws Exception {
        // No signIn here, so there is no token and the entry routes to login.
        DrugGuidanceActivity activity = Robolectric.buildActivity(DrugGuidanceActivity.class).setup().get();
        activity.findViewById(R.id.lly_drug_plan).performClick();
        Intent next = nextRouted();
        assertEquals(NXLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void showsAtMostThreeRemindersAndReloadsOnReturn() throws Exception {
        signIn();
        addPlan(101, "阿司匹林", "00:00");
        ActivityController<DrugGuidanceActivity> home = Robolectric.buildActivity(DrugGuidanceActivity.class).setup();
        final RecyclerView today = home.get().findViewById(R.id.rcv_today_drug);
        // With a single dose at 00:00 there is only one reminder.
        waitFor(() -> today.getChildCount() == 1);

        // Three more doses make four for today, but the list shows at most three.
        addPlan(101, "维生素C", "12:00", "23:58", "23:59");
        NetServiceImplByThrift_Drug api = NetServiceImplByThrift_Drug.getInstance(app);
        long dose = api.getPharmacyNotice(new GetPharmacyNoticeReq(), true).getPharmacyNotices().get(0).getExtPlanId();
        // The first notice from the server is marked as taken through the same API the app uses.
        api.updPharmacyNotice(new UpdPharmacyNoticeReq().setExtPlanId(dose), true);
        // This lifecycle sequence stands in for leaving the screen and coming back, which makes it
        // reload.
        home.pause().stop().restart().resume();
        waitFor(() -> today.getChildCount() == 3);
        // After the reload, the taken dose comes first and reads 已用药.
        assertEquals("已用药", ((TextView) today.getChildAt(0).findViewById(R.id.tv_state)).getText().toString());
    }
}
