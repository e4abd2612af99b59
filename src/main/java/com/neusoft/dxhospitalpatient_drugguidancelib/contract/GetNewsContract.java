/*
 * Pairs a view callback that receives a GetNewsResp with a presenter call taking a page number and
 * start and end time strings.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.contract;

import android.content.Context;

import com.niox.api1.tf.resp.GetNewsResp;
import com.niox.base.BaseView;

public interface GetNewsContract {
    interface View extends BaseView {
        void onGetNewsSuccess(GetNewsResp resp);
    }

    interface Presenter {
        void getNews(Context mContext, int page, String startTime, String endTime);
    }
}
