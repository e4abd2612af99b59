/*
 * Loads every pharmacy plan with a request that has no fields set, and hands the response to a
 * GetPharmacyPlansContract.View. The view must be attached with setViewListener before
 * getPharmacyPlans is called. getPharmacyPlans performs the blocking service call on a new thread
 * and observes the result on the Android main thread. A response with a header is routed through
 * the inherited handleStatus to onGetPharmacyPlansSuccess or showError.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.presenter;

import android.content.Context;

import com.neusoft.dxhospitalpatient_drugguidancelib.contract.GetPharmacyPlansContract;
import com.neusoft.dxhospitalpatient_drugguidancelib.netconfig.NetServiceImplByThrift_Drug;
import com.niox.api1.tf.req.GetPharmacyPlansReq;
import com.niox.api1.tf.resp.GetPharmacyPlansResp;
import com.niox.base.BasePresenterAction;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 名称: GetPharmacyPlansPresenter
 * 描述: 获取定制药历所有详情
 */

public class GetPharmacyPlansPresenter extends BasePresenterAction implements GetPharmacyPlansContract.Presenter {
    /**
     * Replaced on every call with the instance for the given context, and read later by the
     * background task.
     */
    NetServiceImplByThrift_Drug nioxApi;
    GetPharmacyPlansContract.View view;

    public void setViewListener(GetPharmacyPlansContract.View view) {
        this.view = view;
    }

    @Override
    public void getPharmacyPlans(final Context context) {
        //封装参数
        final GetPharmacyPlansReq req = new GetPharmacyPlansReq();;
        //请求服务器数据
        nioxApi = NetServiceImplByThrift_Drug.getInstance(context);
        // Deferred until subscribe; each request gets a new thread, and an exception from the
        // service call is delivered to onError.
        Observable.create(new Observable.OnSubscribe<GetPharmacyPlansResp>() {
            @Override
            public void call(Subscriber<? super GetPharmacyPlansResp> subscriber) {
                GetPharmacyPlansResp resp = nioxApi.getPharmacyPlans(req,true);
                subscriber.onNext(resp);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetPharmacyPlansResp>() {
                    @Override
                    public void onCompleted() {
                        // Called after a normal finish even if onNext dropped a null response, but
                        // never after onError.
                        view.complete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows a constant message; the Throwable itself is not reported to the
                        // view.
                        view.showError("\u670d\u52a1\u5668\u7f51\u7edc\u9519\u8bef");
                    }

                    @Override
                    public void onNext(final GetPharmacyPlansResp res) {
                        // Both the response and its header must be non-null before the header
                        // status can be read; otherwise nothing but complete() follows.
                        if (res != null && res.getHeader() != null) {
                            handleStatus(context, res, res.getHeader().getStatus(), new NetListener<GetPharmacyPlansResp>() {
                                @Override
                                public void onSuccess(GetPharmacyPlansResp result) {
                                    view.onGetPharmacyPlansSuccess(result);
                                }

                                @Override
                                public void onError(GetPharmacyPlansResp result) {
                                    // The error text comes from the response header.
                                    view.showError(result.getHeader().getMsg());
                                }

                                @Override
                                public void invAlidToken(GetPharmacyPlansResp result) {

                                }
                            });
                        }
                    }
                });
    }
}
