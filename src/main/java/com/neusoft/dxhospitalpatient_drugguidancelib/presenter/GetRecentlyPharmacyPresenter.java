/*
 * Retrieves the most recent pharmacy plan for a hospital and, optionally, a patient, and reports
 * it to a GetRecentlyPharmacyContract.View. setViewListener must precede getRecentlyPharmacy
 * because the callbacks use view directly. The request is built on the calling thread. The
 * blocking service call runs on a new thread, and the result is delivered on the main thread,
 * where the inherited handleStatus receives the header status together with a listener that calls
 * back into the view.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.presenter;

import android.content.Context;

import com.neusoft.dxhospitalpatient_drugguidancelib.contract.GetRecentlyPharmacyContract;
import com.neusoft.dxhospitalpatient_drugguidancelib.netconfig.NetServiceImplByThrift_Drug;
import com.niox.api1.tf.req.GetRecentlyPharmacyReq;
import com.niox.api1.tf.resp.GetRecentlyPharmacyResp;
import com.niox.base.BasePresenterAction;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 名称: GetRecentlyPharmacyPresenter
 * 描述: 获取末次定制药历
 */

public class GetRecentlyPharmacyPresenter extends BasePresenterAction implements GetRecentlyPharmacyContract.Presenter {
    /**
     * Set anew from getInstance on every request; the background body reads the current value when
     * it executes.
     */
    NetServiceImplByThrift_Drug nioxApi;
    GetRecentlyPharmacyContract.View view;

    public void setViewListener(GetRecentlyPharmacyContract.View view) {
        this.view = view;
    }

    @Override
    public void getRecentlyPharmacy(final Context context,int hospitalId,long patientId) {
        //封装参数
        final GetRecentlyPharmacyReq req = new GetRecentlyPharmacyReq();
        // The hospital id is always sent, whatever its value.
        req.setHospitalId(hospitalId);
        // Only a positive patient id is sent; passing 0 or a negative number leaves the field
        // unset, so for example -1 and 0 produce identical requests.
        if(patientId>0) req.setPatientId(patientId);
        //请求服务器数据
        nioxApi = NetServiceImplByThrift_Drug.getInstance(context);
        // The service call blocks, so it runs on a new thread; an exception it throws becomes
        // onError.
        Observable.create(new Observable.OnSubscribe<GetRecentlyPharmacyResp>() {
            @Override
            public void call(Subscriber<? super GetRecentlyPharmacyResp> subscriber) {
                GetRecentlyPharmacyResp resp = nioxApi.getRecentlyPharmacy(req,true);
                subscriber.onNext(resp);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetRecentlyPharmacyResp>() {
                    @Override
                    public void onCompleted() {
                        // Arrives after a normal finish, including the case where onNext ignored
                        // the response; it is not called after an error.
                        view.complete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Constant text independent of the cause.
                        view.showError("\u670d\u52a1\u5668\u7f51\u7edc\u9519\u8bef");
                    }

                    @Override
                    public void onNext(final GetRecentlyPharmacyResp res) {
                        // No callback other than complete() happens when the response or its
                        // header is missing.
                        if (res != null && res.getHeader() != null) {
                            handleStatus(context, res, res.getHeader().getStatus(), new NetListener<GetRecentlyPharmacyResp>() {
                                @Override
                                public void onSuccess(GetRecentlyPharmacyResp result) {
                                    view.onGetRecentlyPharmacySuccess(result);
                                }

                                @Override
                                public void onError(GetRecentlyPharmacyResp result) {
                                    view.showError(result.getHeader().getMsg());
                                }

                                @Override
                                public void invAlidToken(GetRecentlyPharmacyResp result) {

                                }
                            });
                        }
                    }
                });
    }
}
