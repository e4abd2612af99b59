/*
 * Pairs a view callback that receives a GetPatientsResp with a presenter call taking a user id,
 * hospital card, tran code and query type.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.contract;

import android.content.Context;

import com.niox.api1.tf.resp.GetPatientsResp;
import com.niox.base.BaseView;

public interface GetPatientsContract {
    interface View extends BaseView {
        void onGetPatientsSuccess(GetPatientsResp resp);
    }

    interface Presenter {
        void getPatients(Context mContext, long userId, String hospitalCard, String tranCode,int queryType);
    }
}
