/*
 * Declares a presenter call carrying a plan's full field set: plan and patient ids, card and tran
 * codes, drug, alarm date and time, classification, period, memo, name, push times and image
 * bytes, answered through onUpdPharmacyPlanSuccess.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.contract;

import android.content.Context;

import com.niox.api1.tf.req.PlanPushTimeDto;
import com.niox.api1.tf.resp.UpdPharmacyPlanResp;
import com.niox.base.BaseView;

import java.util.ArrayList;

public interface UpdPharmacyPlanContract {
    interface View extends BaseView {
        void onUpdPharmacyPlanSuccess(UpdPharmacyPlanResp resp);
    }

    interface Presenter {
        void updPharmacyPlan(Context mContext, long planId, long patientId, String hospitalCard, String tranCode, String drugName,
                             String alarmDate, String alarmTime, String useDrugClassify, String useDrugPeriod, String memo,String planName,
                             ArrayList<PlanPushTimeDto> pushTimes,byte[] recordImg);
    }
}
