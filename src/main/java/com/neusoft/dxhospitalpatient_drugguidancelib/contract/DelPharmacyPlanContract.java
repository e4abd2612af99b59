/*
 * Pairs a view callback that receives a DelPharmacyPlanResp with a presenter call that takes a
 * context and a long plan id.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.contract;

import android.content.Context;

import com.niox.api1.tf.resp.DelPharmacyPlanResp;
import com.niox.base.BaseView;

public interface DelPharmacyPlanContract {
    interface View extends BaseView {
        void onDelPharmacyPlanSuccess(DelPharmacyPlanResp resp);
    }

    interface Presenter {
        void delPharmacyPlan(Context mContext, long planId);
    }
}
