/*
 * Pairs a view callback that receives a GetPharmacyPlanResp with a presenter call that takes a
 * context and a long plan id.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.contract;

import android.content.Context;

import com.niox.api1.tf.resp.GetPharmacyPlanResp;
import com.niox.base.BaseView;

public interface GetPharmacyPlanContract {
    interface View extends BaseView {
        void onGetPharmacyPlanSuccess(GetPharmacyPlanResp resp);
    }

    interface Presenter {
        void getPharmacyPlan(Context mContext, long planId);
    }
}
