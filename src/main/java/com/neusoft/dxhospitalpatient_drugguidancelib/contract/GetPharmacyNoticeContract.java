/*
 * Pairs a view callback that receives a GetPharmacyNoticeResp with a presenter call that takes
 * only a context and no other parameters.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.contract;

import android.content.Context;

import com.niox.api1.tf.resp.GetPharmacyNoticeResp;
import com.niox.base.BaseView;

public interface GetPharmacyNoticeContract {
    interface View extends BaseView {
        void onGetPharmacyNoticeSuccess(GetPharmacyNoticeResp resp);
    }

    interface Presenter {
        void getPharmacyNotice(Context mContext);
    }
}
