/*
 * Checks the sign-in gate on the drug plan entry. With no token, tapping it routes to the login
 * screen. A wrong password leaves that screen open with an error toast. The right password stores
 * a token and closes the screen. After that, the same entry opens the plan list directly.
 */
package com.neusoft.dxhospital.patient.main.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.neusoft.dxhospital.patient.AppTestBase;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospitalpatient_drugguidancelib.activity.DrugGuidanceActivity;
import com.neusoft.dxhospitalpatient_drugguidancelib.activity.plan.DrugPlanActivity;
import com.niox.db.utils.cache.NXThriftPrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class NXLoginActivityTest extends AppTestBase {

    @Test
    public void planEntrySignsInThenOpensPlans() throws Exception {
        DrugGuidanceActivity home = Robolectric.buildActivity(DrugGuidanceActivity.class).setup().get();
        home.findViewById(R.id.lly_drug_plan).performClick();
        // nextRouted gives back the intent the tap routed to, here the login screen, and that
        // intent is then used to build it.
        Intent next = nextRouted();
        final NXLoginActivity login = Robolectric.buildActivity(NXLoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        EditText password = login.findViewById(R.id.et_password);
        password.setText("654321");
        login.findViewById(R.id.btn_sign_in).performClick();
        // Password 654321 is refused, so a toast is expected and the screen must stay open.
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        password.setText("123456");
        login.findViewById(R.id.btn_sign_in).performClick();
        waitFor(login::isFinishing);
        // The stored token is read with an empty default, so a non-empty value shows that sign-in
        // saved one.
        assertFalse(NXThriftPrefUtils.getToken(app, "").isEmpty());
        // The same entry is tapped again on the still-open home screen. Now that a token exists,
        // it starts DrugPlanActivity straight away.
        home.findViewById(R.id.lly_drug_plan).performClick();
        assertEquals(DrugPlanActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
