/*
 * Pairs a view callback that receives a SignInResp with a presenter call taking user name,
 * password, login type, OAuth token and client type.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.contract;

import android.content.Context;

import com.niox.api1.tf.resp.SignInResp;
import com.niox.base.BaseView;

public interface SignInContract {
    interface View extends BaseView {
        void onSignInSuccess(SignInResp resp);
    }

    interface Presenter {
        void signIn(Context mContext, String userName, String userPass, int loginType, String oauthToken, int clientType);
    }
}
