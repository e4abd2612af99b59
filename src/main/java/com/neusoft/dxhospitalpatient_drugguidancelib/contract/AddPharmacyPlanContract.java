package com.neusoft.dxhospitalpatient_drugguidancelib.contract;

import android.content.Context;

import com.niox.api1.tf.req.PlanPushTimeDto;
import com.niox.api1.tf.resp.AddPharmacyPlanResp;
import com.niox.base.BaseView;

import java.util.ArrayList;

/**
 * Adding a plan: the plan form sends every field at once and reads the raw response.
 */
public interface AddPharmacyPlanContract {
    interface View extends BaseView {
        void onAddPharmacyPlanSuccess(AddPharmacyPlanResp resp);
    }

    interface Presenter {
        /**
         * Dates travel as yyyyMMddHHmmss; picByte is null when the plan has no picture.
         */
        void addPharmacyPlan(Context mContext, String patientId, String patientName, String startDate, String endDate,
                             String drugName, String dose, String doseUnit, String frequency, String remark,
                             ArrayList<PlanPushTimeDto> planPushTimeDtos, byte[] picByte);
    }
}
