/*
 * Fetches a single pharmacy plan by its id and reports the result to a
 * GetPharmacyPlanContract.View. setViewListener must be called before getPharmacyPlan, because
 * every callback reads the view field when it is delivered. getPharmacyPlan builds the request and
 * runs the blocking service call on a new thread. It then delivers the response on the Android
 * main thread. A response that has a header is passed, with its header status, to the inherited
 * handleStatus together with a listener that forwards to the view.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.presenter;

import android.content.Context;

import com.neusoft.dxhospitalpatient_drugguidancelib.contract.GetPharmacyPlanContract;
import com.neusoft.dxhospitalpatient_drugguidancelib.netconfig.NetServiceImplByThrift_Drug;
import com.niox.api1.tf.req.GetPharmacyPlanReq;
import com.niox.api1.tf.resp.GetPharmacyPlanResp;
import com.niox.base.BasePresenterAction;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 名称: GetPharmacyPlanPresenter
 * 描述: 获取定制药历详情
 */

public class GetPharmacyPlanPresenter extends BasePresenterAction implements GetPharmacyPlanContract.Presenter {
    /**
     * Reassigned from getInstance on every request, and the background task reads this field when
     * it runs rather than when it was created.
     */
    NetServiceImplByThrift_Drug nioxApi;
    GetPharmacyPlanContract.View view;

    public void setViewListener(GetPharmacyPlanContract.View view) {
        this.view = view;
    }

    @Override
    public void getPharmacyPlan(final Context context,long planId) {
        //封装参数
        final GetPharmacyPlanReq req = new GetPharmacyPlanReq();
        req.setPlanId(planId);
        //请求服务器数据
        nioxApi = NetServiceImplByThrift_Drug.getInstance(context);
        // Nothing runs until subscribe below; the body then executes on its own new thread, and an
        // exception thrown by the service call reaches onError instead of onNext.
        Observable.create(new Observable.OnSubscribe<GetPharmacyPlanResp>() {
            @Override
            public void call(Subscriber<? super GetPharmacyPlanResp> subscriber) {
                GetPharmacyPlanResp resp = nioxApi.getPharmacyPlan(req,true);
                subscriber.onNext(resp);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetPharmacyPlanResp>() {
                    @Override
                    public void onCompleted() {
                        // Runs only when the stream ends normally, including when onNext ignored
                        // an empty response; the error path calls showError without complete.
                        view.complete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The same fixed text is shown whatever the Throwable was.
                        view.showError("\u670d\u52a1\u5668\u7f51\u7edc\u9519\u8bef");
                    }

                    @Override
                    public void onNext(final GetPharmacyPlanResp res) {
                        // A null response or a null header produces neither a success nor an error
                        // callback, so the view only receives complete().
                        if (res != null && res.getHeader() != null) {
                            handleStatus(context, res, res.getHeader().getStatus(), new NetListener<GetPharmacyPlanResp>() {
                                @Override
                                public void onSuccess(GetPharmacyPlanResp result) {
                                    view.onGetPharmacyPlanSuccess(result);
                                }

                                @Override
                                public void onError(GetPharmacyPlanResp result) {
                                    view.showError(result.getHeader().getMsg());
                                }

                                @Override
                                public void invAlidToken(GetPharmacyPlanResp result) {

                                }
                            });
                        }
                    }
                });
    }
}
