/*
 * Sends a full update of an existing pharmacy plan, covering patient, dates, drug, dose,
 * frequency, remark, push times and an optional image, to the server. It reports the result to an
 * UpdPharmacyPlanContract.View. setViewListener is needed before updPharmacyPlan, because the
 * callbacks use view directly. Request fields are filled and converted on the calling thread. The
 * blocking service call then runs on a new thread, with the response observed on the main thread
 * and routed through the inherited handleStatus.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.neusoft.dxhospitalpatient_drugguidancelib.contract.UpdPharmacyPlanContract;
import com.neusoft.dxhospitalpatient_drugguidancelib.netconfig.NetServiceImplByThrift_Drug;
import com.niox.api1.tf.req.PlanPushTimeDto;
import com.niox.api1.tf.req.UpdPharmacyPlanReq;
import com.niox.api1.tf.resp.UpdPharmacyPlanResp;
import com.niox.base.BasePresenterAction;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 名称: UpdPharmacyPlanPresenter
 * 描述: 修改定制药历
 */

public class UpdPharmacyPlanPresenter extends BasePresenterAction implements UpdPharmacyPlanContract.Presenter {
    /**
     * Reassigned on every update and read by the background task when it starts.
     */
    NetServiceImplByThrift_Drug nioxApi;
    UpdPharmacyPlanContract.View view;

    public void setViewListener(UpdPharmacyPlanContract.View view) {
        this.view = view;
    }

    @Override
    public void updPharmacyPlan(final Context context, long planId, long accountId, String patientId, String patientName, String startDate, String endDate,
                                String drugName, String dose, String doseUnit, String frequency, String remark, ArrayList<PlanPushTimeDto> planPushTimeDtos,
                                byte[] image) {
        //封装参数
        final UpdPharmacyPlanReq req = new UpdPharmacyPlanReq();
        // The plan and account ids are sent as given; only the patient id and image are
        // conditional.
        req.setPlanId(planId);
        req.setAccountId(accountId);
        // The patient id arrives as text and is parsed here, so "0012" is sent as 12. A
        // non-numeric value such as "12a" throws NumberFormatException on the caller's thread
        // before any request is made; null or empty leaves the field unset.
        if(!TextUtils.isEmpty(patientId)) req.setPatientId(Long.valueOf(patientId));
        // These values, including the remark and the push-time list, are set without checks, so
        // nulls pass straight into the request.
        req.setPatientName(patientName);
        req.setStartDate(startDate);
        req.setEndDate(endDate);
        req.setDrugName(drugName);
        req.setDose(dose);
        req.setDoseUnit(doseUnit);
        req.setFrequency(frequency);
        req.setRemark(remark);
        req.setPlanPushTimeDtos(planPushTimeDtos);
        // A null image leaves the picture field unset, so the request carries no picture.
        if(image != null) req.setPic(image);
        //请求服务器数据
        nioxApi = NetServiceImplByThrift_Drug.getInstance(context);
        // Nothing is sent until subscribe; the call then runs on its own new thread, and its
        // exceptions reach onError.
        Observable.create(new Observable.OnSubscribe<UpdPharmacyPlanResp>() {
            @Override
            public void call(Subscriber<? super UpdPharmacyPlanResp> subscriber) {
                UpdPharmacyPlanResp resp = nioxApi.updPharmacyPlan(req,true);
                subscriber.onNext(resp);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpdPharmacyPlanResp>() {
                    @Override
                    public void onCompleted() {
                        // Called after a normal finish, even if onNext ignored the response, but
                        // not after an error.
                        view.complete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Fixed text, regardless of the Throwable.
                        view.showError("\u670d\u52a1\u5668\u7f51\u7edc\u9519\u8bef");
                    }

                    @Override
                    public void onNext(final UpdPharmacyPlanResp res) {
                        // If the response or its header is null, neither success nor error reaches
                        // the view.
                        if (res != null && res.getHeader() != null) {
                            handleStatus(context, res, res.getHeader().getStatus(), new NetListener<UpdPharmacyPlanResp>() {
                                @Override
                                public void onSuccess(UpdPharmacyPlanResp result) {
                                    view.onUpdPharmacyPlanSuccess(result);
                                }

                                @Override
                                public void onError(UpdPharmacyPlanResp result) {
                                    // Uses the message from the response header.
                                    view.showError(result.getHeader().getMsg());
                                }

                                @Override
                                public void invAlidToken(UpdPharmacyPlanResp result) {

                                }
                            });
                        }
                    }
                });
    }
}
