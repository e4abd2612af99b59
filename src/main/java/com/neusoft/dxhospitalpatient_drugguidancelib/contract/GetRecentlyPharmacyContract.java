/*
 * Pairs a view callback that receives a GetRecentlyPharmacyResp with a presenter call taking an
 * int count and a long time value.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.contract;

import android.content.Context;

import com.niox.api1.tf.resp.GetRecentlyPharmacyResp;
import com.niox.base.BaseView;

public interface GetRecentlyPharmacyContract {
    interface View extends BaseView {
        void onGetRecentlyPharmacySuccess(GetRecentlyPharmacyResp resp);
    }

    interface Presenter {
        void getRecentlyPharmacy(Context mContext, int count, long time);
    }
}
