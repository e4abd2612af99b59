package com.neusoft.dxhospital.patient.main.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.NioxApplication;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.neusoft.dxhospitalpatient_drugguidancelib.contract.SignInContract;
import com.neusoft.dxhospitalpatient_drugguidancelib.presenter.SignInPresenter;
import com.niox.api1.tf.resp.SignInResp;

/**
 * Sign-in by phone number and password (route /main/login). On success the token and profile are
 * stored by the sign-in call itself, and the user is back on the screen he came from.
 */
public class NXLoginActivity extends NXBaseActivity implements SignInContract.View {

    /**
     * signInMode of a phone number and password sign-in.
     */
    private static final int SIGN_IN_BY_PASSWORD = 1;

    @ViewInject(R.id.tv_head_title)
    private TextView tv_head_title;
    @ViewInject(R.id.et_phone)
    private EditText et_phone;
    @ViewInject(R.id.et_password)
    private EditText et_password;

    private SignInPresenter signInPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ViewUtils.inject(this);
        tv_head_title.setText(R.string.txt_sign_in);
        signInPresenter = new SignInPresenter();
        signInPresenter.setViewListener(this);
    }

    @OnClick({R.id.layout_previous, R.id.btn_sign_in})
    public void onClick(View v) {
        if (v.getId() == R.id.btn_sign_in) {
            signInPresenter.signIn(this, et_phone.getText().toString().trim(), et_password.getText().toString(),
                    SIGN_IN_BY_PASSWORD, null, Integer.parseInt(NioxApplication.HOSPITAL_ID));
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onSignInSuccess(SignInResp resp) {
        if (resp.getHeader().getStatus() == 0) {
            finish();
        } else {
            Toast.makeText(this, "" + resp.getHeader().getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showError(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void complete() {
    }
}
