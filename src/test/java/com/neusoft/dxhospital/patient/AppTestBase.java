package com.neusoft.dxhospital.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.neusoft.dxhospitalpatient_drugguidancelib.netconfig.NetServiceImplByThrift_Drug;
import com.niox.api1.tf.req.AddPharmacyPlanReq;
import com.niox.api1.tf.req.PlanPushTimeDto;
import com.niox.api1.tf.req.SignInReq;
import com.niox.api1.tf.resp.AddPharmacyPlanResp;
import com.niox.standin.HospitalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;

/**
 * Every test runs against a fresh stand-in server at the app's own address setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Application app;
    private HospitalServer server;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        pointRouterAt(app);
        server = HospitalServer.start(Uri.parse(app.getString(R.string.requestService)).getPort());
    }

    @After
    public void stopServer() {
        // ButterKnife's click debounce is static: let it re-enable clicks for the next test.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /**
     * ARouter is initialised once per JVM, as once per process on a device, and keeps the first
     * test's application and main-thread handler: each test points it at its own.
     */
    private static void pointRouterAt(Application app) throws Exception {
        Class<?> router = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
        Field context = router.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
        Field handler = router.getDeclaredField("mHandler");
        handler.setAccessible(true);
        handler.set(null, new Handler(Looper.getMainLooper()));
    }

    /**
     * Runs the main looper until the condition holds: the presenters answer from a network thread.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /**
     * Waits for the toasts of that many failed requests and checks the loading dialog is hidden.
     */
    protected static void waitForNetworkErrors(int count) throws Exception {
        waitFor(() -> ShadowToast.shownToastCount() == count);
        assertEquals("服务器网络错误", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The next activity started through the application, as ARouter starts the routes it is given
     * no activity for: it delivers them from its own thread, so this waits for one.
     */
    protected Intent nextRouted() throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Signs the first seeded account in through the app's own call, which stores the token.
     */
    protected void signIn() {
        SignInReq req = new SignInReq();
        req.setPhoneNo("13800000001");
        req.setPassword("123456");
        assertEquals(0, NetServiceImplByThrift_Drug.getInstance(app).signIn(req, false).getHeader().getStatus());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Adds a plan of today for the given patient of the signed-in account, one dose per push time.
     */
    protected long addPlan(long patientId, String drugName, String... pushTimes) {
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        AddPharmacyPlanReq req = new AddPharmacyPlanReq();
        req.setPatientId(patientId);
        req.setDrugName(drugName);
        req.setDose("1");
        req.setDoseUnit("片");
        req.setFrequency("每日" + pushTimes.length + "次");
        req.setStartDate(today + "000000");
        req.setEndDate(today + "235959");
        ArrayList<PlanPushTimeDto> times = new ArrayList<>();
        for (String time : pushTimes) {
            times.add(new PlanPushTimeDto().setPushTime(time));
        }
        req.setPlanPushTimeDtos(times);
        AddPharmacyPlanResp resp = NetServiceImplByThrift_Drug.getInstance(app).addPharmacyPlan(req, true);
        assertEquals(resp.getHeader().getMsg(), 0, resp.getHeader().getStatus());
        return resp.getPlanId();
    }
}
