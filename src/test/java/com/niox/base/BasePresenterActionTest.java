package com.niox.base;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.neusoft.dxhospital.patient.AppTestBase;
import com.neusoft.dxhospital.patient.main.login.NXLoginActivity;
import com.neusoft.dxhospitalpatient_drugguidancelib.contract.GetPatientsContract;
import com.neusoft.dxhospitalpatient_drugguidancelib.contract.SignInContract;
import com.neusoft.dxhospitalpatient_drugguidancelib.presenter.GetPatientsPresenter;
import com.neusoft.dxhospitalpatient_drugguidancelib.presenter.SignInPresenter;
import com.niox.api1.tf.resp.GetPatientsResp;
import com.niox.api1.tf.resp.SignInResp;
import com.niox.db.utils.cache.NXThriftPrefUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BasePresenterActionTest extends AppTestBase {

    final List<Object> got = new ArrayList<>();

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
        signIn.signIn(app, "13800000001", "bad", 1, null, 1);
        waitFor(() -> got.size() == 1);
        signIn.signIn(app, "13800000001", "123456", 1, null, 1);
        waitFor(() -> got.size() == 2);
        assertEquals(Arrays.asList(1, 0), got);

        NXThriftPrefUtils.putSignIn(app, "unknown", "", "", "", "", "");
        GetPatientsPresenter patients = new GetPatientsPresenter();
        patients.setViewListener(new View());
        patients.getPatients(app, -1L, "", "", -1);
        Intent next = nextRouted();
        assertEquals(NXLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", NXThriftPrefUtils.getToken(app, ""));
        assertEquals(2, got.size());

        new BasePresenterAction().handleStatus(app, "x", -1, new BasePresenterAction.NetListener<String>() {
            public void onSuccess(String r) { got.add(0); }
            public void onError(String r) { got.add(r); }
            public void invAlidToken(String r) { got.add(2); }
        });
        assertEquals("x", got.get(2));
    }
}
