/*
 * Pairs a view callback that receives a GetPharmacyPlansResp with a presenter call that takes only
 * a context and no other parameters.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.contract;

import android.content.Context;

import com.niox.api1.tf.resp.GetPharmacyPlansResp;
import com.niox.base.BaseView;

public interface GetPharmacyPlansContract {
    interface View extends BaseView {
        void onGetPharmacyPlansSuccess(GetPharmacyPlansResp resp);
    }

    interface Presenter {
        void getPharmacyPlans(Context mContext);
    }
}
