/*
 * Builds an add-medication-plan request from form values, sends it on a new background thread
 * through the shared drug service, and reports back to the view on the main thread. The view set
 * by setViewListener must be in place before addPharmacyPlan runs, since every callback calls it.
 * complete follows a delivered response, while a thrown error leads to showError with a fixed
 * message instead.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.neusoft.dxhospitalpatient_drugguidancelib.contract.AddPharmacyPlanContract;
import com.neusoft.dxhospitalpatient_drugguidancelib.netconfig.NetServiceImplByThrift_Drug;
import com.niox.api1.tf.req.AddPharmacyPlanReq;
import com.niox.api1.tf.req.PlanPushTimeDto;
import com.niox.api1.tf.resp.AddPharmacyPlanResp;
import com.niox.base.BasePresenterAction;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddPharmacyPlanPresenter extends BasePresenterAction implements AddPharmacyPlanContract.Presenter {

    AddPharmacyPlanContract.View view;
    NetServiceImplByThrift_Drug nioxApi;

    public void setViewListener(AddPharmacyPlanContract.View view) {
        this.view = view;
    }

    @Override
    public void addPharmacyPlan(final Context context, String patientId, String patientName, String startDate, String endDate,
                                String drugName, String dose, String doseUnit, String frequency, String remark, ArrayList<PlanPushTimeDto> planPushTimeDtos,
                                byte[] picByte) {
        final AddPharmacyPlanReq req = new AddPharmacyPlanReq();
        // An empty or null patientId leaves the id unset; a non-numeric one makes Long.valueOf
        // throw NumberFormatException on the calling thread, before any request is sent.
        if (!TextUtils.isEmpty(patientId))
            req.setPatientId(Long.valueOf(patientId));
        req.setPatientName(patientName);
        req.setStartDate(startDate);
        req.setEndDate(endDate);
        req.setDrugName(drugName);
        req.setDose(dose);
        req.setDoseUnit(doseUnit);
        req.setFrequency(frequency);
        req.setRemark(remark);
        req.setPlanPushTimeDtos(planPushTimeDtos);
        // The picture is attached only when bytes are given; null leaves the pic field unset.
        if (picByte != null) {
            req.setPic(picByte);
        }
        // Passing context here also updates the service's stored context.
        nioxApi = NetServiceImplByThrift_Drug.getInstance(context);
        Observable.create(new Observable.OnSubscribe<AddPharmacyPlanResp>() {
            @Override
            public void call(Subscriber<? super AddPharmacyPlanResp> subscriber) {
                // Runs on the new thread; true asks createReqHeader for a header carrying the
                // stored token.
                AddPharmacyPlanResp res = nioxApi.addPharmacyPlan(req,true);
                subscriber.onNext(res);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AddPharmacyPlanResp>() {
                    @Override
                    public void onCompleted() {
                        view.complete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showError("\u670d\u52a1\u5668\u7f51\u7edc\u9519\u8bef");
                    }

                    @Override
                    public void onNext(AddPharmacyPlanResp res) {
                        // A null response or header is dropped with no view call, apart from the
                        // complete that onCompleted still makes afterwards.
                        if (res == null || res.getHeader() == null)
                            return;
                        // handleStatus, inherited from BasePresenterAction, receives the header
                        // status and routes the response to one of the listener callbacks.
                        handleStatus(context, res, res.getHeader().getStatus(), new NetListener<AddPharmacyPlanResp>() {
                            @Override
                            public void onSuccess(AddPharmacyPlanResp resp) {
                                view.onAddPharmacyPlanSuccess(resp);
                            }

                            @Override
                            public void onError(AddPharmacyPlanResp resp) {
                                // Shows the server's own message from the header, unlike the fixed
                                // text used when the request throws.
                                view.showError(resp.getHeader().getMsg());
                            }

                            @Override
                            public void invAlidToken(AddPharmacyPlanResp resp) {

                            }
                        });
                    }
                });

    }
}
