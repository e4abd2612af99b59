/*
 * Pairs a view callback that receives an UpdPharmacyStatusResp with a presenter call that takes a
 * context and a long plan id.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.contract;

import android.content.Context;

import com.niox.api1.tf.resp.UpdPharmacyStatusResp;
import com.niox.base.BaseView;

public interface UpdPharmacyStatusContract {
    interface View extends BaseView {
        void onUpdPharmacyStatusSuccess(UpdPharmacyStatusResp resp);
    }

    interface Presenter {
        void updPharmacyStatus(Context mContext, long planId);
    }
}
