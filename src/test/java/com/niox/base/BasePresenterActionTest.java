/*
 * Checks how presenters route server answers to their views. It also checks that each presenter
 * calls complete() once its call has been answered. Both tests record into the got list, which
 * JUnit creates fresh for each test instance, and then wait on its size. routesByStatus follows
 * three paths: a sign-in status reaching onSignInSuccess, a bad token sending the app to
 * NXLoginActivity with no view callback, and BasePresenterAction.handleStatus sending status -1 to
 * onError. everyPresenterCompletesAfterItsAnswer starts twelve calls through views that note only
 * complete().
 */
package com.niox.base;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.neusoft.dxhospital.patient.AppTestBase;
import com.neusoft.dxhospital.patient.main.login.NXLoginActivity;
import com.neusoft.dxhospitalpatient_drugguidancelib.contract.AddPharmacyPlanContract;
import com.neusoft.dxhospitalpatient_drugguidancelib.contract.DelPharmacyPlanContract;
import com.neusoft.dxhospitalpatient_drugguidancelib.contract.GetNewsContract;
import com.neusoft.dxhospitalpatient_drugguidancelib.contract.GetPatientsContract;
import com.neusoft.dxhospitalpatient_drugguidancelib.contract.GetPharmacyNoticeContract;
import com.neusoft.dxhospitalpatient_drugguidancelib.contract.GetPharmacyPlanContract;
import com.neusoft.dxhospitalpatient_drugguidancelib.contract.GetPharmacyPlanRecordsContract;
import com.neusoft.dxhospitalpatient_drugguidancelib.contract.GetPharmacyPlansContract;
import com.neusoft.dxhospitalpatient_drugguidancelib.contract.GetRecentlyPharmacyContract;
import com.neusoft.dxhospitalpatient_drugguidancelib.contract.SignInContract;
import com.neusoft.dxhospitalpatient_drugguidancelib.contract.UpdPharmacyNoticeContract;
import com.neusoft.dxhospitalpatient_drugguidancelib.contract.UpdPharmacyPlanContract;
import com.neusoft.dxhospitalpatient_drugguidancelib.presenter.AddPharmacyPlanPresenter;
import com.neusoft.dxhospitalpatient_drugguidancelib.presenter.DelPharmacyPlanPresenter;
import com.neusoft.dxhospitalpatient_drugguidancelib.presenter.GetNewsPresenter;
import com.neusoft.dxhospitalpatient_drugguidancelib.presenter.GetPatientsPresenter;
import com.neusoft.dxhospitalpatient_drugguidancelib.presenter.GetPharmacyNoticePresenter;
import com.neusoft.dxhospitalpatient_drugguidancelib.presenter.GetPharmacyPlanPresenter;
import com.neusoft.dxhospitalpatient_drugguidancelib.presenter.GetPharmacyPlanRecordsPresenter;
import com.neusoft.dxhospitalpatient_drugguidancelib.presenter.GetPharmacyPlansPresenter;
import com.neusoft.dxhospitalpatient_drugguidancelib.presenter.GetRecentlyPharmacyPresenter;
import com.neusoft.dxhospitalpatient_drugguidancelib.presenter.SignInPresenter;
import com.neusoft.dxhospitalpatient_drugguidancelib.presenter.UpdPharmacyNoticePresenter;
import com.neusoft.dxhospitalpatient_drugguidancelib.presenter.UpdPharmacyPlanPresenter;
import com.niox.api1.tf.req.PlanPushTimeDto;
import com.niox.api1.tf.resp.GetPatientsResp;
import com.niox.api1.tf.resp.SignInResp;
import com.niox.db.utils.cache.NXThriftPrefUtils;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BasePresenterActionTest extends AppTestBase {

    /**
     * The views' callbacks run on other threads, and the tests read this list by polling its size.
     */
    final List<Object> got = new ArrayList<>();

    /**
     * One class serves both contracts. Success callbacks record an Integer and showError records a
     * String, so the type of each entry shows which path was taken.
     */
    class View implements SignInContract.View, GetPatientsContract.View {
        public void onSignInSuccess(SignInResp r) { got.add(r.getHeader().getStatus()); }
        public void onGetPatientsSuccess(GetPatientsResp r) { got.add(r.getPatients().size()); }
        public void showError(String msg) { got.add(msg); }
        public void complete() { }
    }

    @Test
    public void routesByStatus() throws Exception {
        SignInPresenter signIn = new SignInPresenter();
        signIn.setViewListener(new View());
        // A wrong password still reaches onSignInSuccess, carrying header status 1, not showError.
        signIn.signIn(app, "13800000001", "bad", 1, null, 1);
        waitFor(() -> got.size() == 1);
        signIn.signIn(app, "13800000001", "123456", 1, null, 1);
        waitFor(() -> got.size() == 2);
        // The list holds Integers, so a String from showError would fail this comparison.
        assertEquals(Arrays.asList(1, 0), got);

        // Stores a sign-in whose token is "unknown"; the next call made with it must be routed to
        // the login screen.
        NXThriftPrefUtils.putSignIn(app, "unknown", "", "", "", "", "");
        GetPatientsPresenter patients = new GetPatientsPresenter();
        patients.setViewListener(new View());
        patients.getPatients(app, -1L, "", "", -1);
        Intent next = nextRouted();
        assertEquals(NXLoginActivity.class.getName(), next.getComponent().getClassName());
        // Besides routing to login, the bad token clears the stored token to the empty string.
        assertEquals("", NXThriftPrefUtils.getToken(app, ""));
        // Still two entries: the invalid-token path calls no view method.
        assertEquals(2, got.size());

        // Each branch of the listener records a different value (0, the response, or 2), so
        // got.get(2) shows that status -1 picked onError with the response "x".
        new BasePresenterAction().handleStatus(app, "x", -1, new BasePresenterAction.NetListener<String>() {
            public void onSuccess(String r) { got.add(0); }
            public void onError(String r) { got.add(r); }
            public void invAlidToken(String r) { got.add(2); }
        });
        assertEquals("x", got.get(2));
    }

    /** A view of the given contract that only notes its complete() calls. */
    private <T> T completions(Class<T> view) {
        return view.cast(Proxy.newProxyInstance(view.getClassLoader(), new Class<?>[]{view}, (proxy, method, args) -> {
            if (method.getName().equals("complete")) got.add(view.getSimpleName());
            return null;
        }));
    }

    @Test
    public void everyPresenterCompletesAfterItsAnswer() throws Exception {
        SignInPresenter signIn = new SignInPresenter();
        signIn.setViewListener(completions(SignInContract.View.class));
        signIn.signIn(app, "13800000001", "123456", 1, null, 1);
        // Waits for sign-in to finish, so the calls below start only after its answer.
        waitFor(() -> got.size() == 1);
        // This plan's id is reused by the update and single-plan calls, while the delete gets a
        // second plan of its own, so deleting cannot remove the plan the others read.
        long plan = addPlan(101, "阿司匹林", "08:00");
        ArrayList<PlanPushTimeDto> times = new ArrayList<>(Collections.singletonList(new PlanPushTimeDto().setPushTime("09:00")));

        AddPharmacyPlanPresenter add = new AddPharmacyPlanPresenter();
        add.setViewListener(completions(AddPharmacyPlanContract.View.class));
        // The dates are fixed strings in yyyyMMddHHmmss form, the same shape the other test builds
        // for today.
        add.addPharmacyPlan(app, "101", "", "20260101000000", "20260102235959", "布洛芬", "1", "片", "", "", times, null);
        UpdPharmacyPlanPresenter upd = new UpdPharmacyPlanPresenter();
        upd.setViewListener(completions(UpdPharmacyPlanContract.View.class));
        upd.updPharmacyPlan(app, plan, 0, "101", "", "20260101000000", "20260102235959", "布洛芬", "1", "片", "", "", times, null);
        DelPharmacyPlanPresenter del = new DelPharmacyPlanPresenter();
        del.setViewListener(completions(DelPharmacyPlanContract.View.class));
        del.delPharmacyPlan(app, addPlan(102, "维生素C", "10:00"));
        GetPharmacyPlanPresenter one = new GetPharmacyPlanPresenter();
        one.setViewListener(completions(GetPharmacyPlanContract.View.class));
        one.getPharmacyPlan(app, plan);
        GetPharmacyPlansPresenter all = new GetPharmacyPlansPresenter();
        all.setViewListener(completions(GetPharmacyPlansContract.View.class));
        all.getPharmacyPlans(app);
        GetRecentlyPharmacyPresenter recent = new GetRecentlyPharmacyPresenter();
        recent.setViewListener(completions(GetRecentlyPharmacyContract.View.class));
        recent.getRecentlyPharmacy(app, 0, 101);
        GetPharmacyNoticePresenter notices = new GetPharmacyNoticePresenter();
        notices.setViewListener(completions(GetPharmacyNoticeContract.View.class));
        notices.getPharmacyNotice(app);
        UpdPharmacyNoticePresenter notice = new UpdPharmacyNoticePresenter();
        notice.setViewListener(completions(UpdPharmacyNoticeContract.View.class));
        // The calls below start without waiting, so their answers can come back in any order; only
        // the final count is checked.
        notice.updPharmacyNotice(app, 0, "");
        GetPharmacyPlanRecordsPresenter records = new GetPharmacyPlanRecordsPresenter();
        records.setViewListener(completions(GetPharmacyPlanRecordsContract.View.class));
        records.getPharmacyPlanRecords(app, 2, null, null, null);
        GetPatientsPresenter patients = new GetPatientsPresenter();
        patients.setViewListener(completions(GetPatientsContract.View.class));
        patients.getPatients(app, -1L, "", "", -1);
        GetNewsPresenter news = new GetNewsPresenter();
        news.setViewListener(completions(GetNewsContract.View.class));
        news.getNews(app, 0, "17", null);
        // Twelve is the sign-in plus the eleven later presenters. Because the proxy records
        // complete() whether the answer went to a success callback or to showError, an error
        // answer still counts.
        waitFor(() -> got.size() == 12);
    }
}
