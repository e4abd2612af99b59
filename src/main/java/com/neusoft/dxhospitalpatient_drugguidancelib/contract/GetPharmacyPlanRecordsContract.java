/*
 * Declares a presenter call taking a plan status, start and end date strings and a Page, whose
 * GetPharmacyPlanRecordsResp goes to the view's success callback; DrugByCalendarFragment
 * implements that view.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.contract;

import android.content.Context;

import com.niox.api1.tf.base.Page;
import com.niox.api1.tf.resp.GetPharmacyPlanRecordsResp;
import com.niox.base.BaseView;

public interface GetPharmacyPlanRecordsContract {
    interface View extends BaseView {
        void onGetPharmacyPlanRecordsSuccess(GetPharmacyPlanRecordsResp resp);
    }

    interface Presenter {
        void getPharmacyPlanRecords(Context mContext, int planStatus, String startPlanDate, String endPlanDate, Page page);
    }
}
