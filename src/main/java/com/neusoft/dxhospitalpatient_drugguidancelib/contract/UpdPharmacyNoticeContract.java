/*
 * Pairs a view callback that receives an UpdPharmacyNoticeResp with a presenter call taking a plan
 * extension id and a remark string.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.contract;

import android.content.Context;

import com.niox.api1.tf.resp.UpdPharmacyNoticeResp;
import com.niox.base.BaseView;

public interface UpdPharmacyNoticeContract {
    interface View extends BaseView {
        void onUpdPharmacyNoticeSuccess(UpdPharmacyNoticeResp resp);
    }

    interface Presenter {
        void updPharmacyNotice(Context mContext, long planExtId, String remark);
    }
}
