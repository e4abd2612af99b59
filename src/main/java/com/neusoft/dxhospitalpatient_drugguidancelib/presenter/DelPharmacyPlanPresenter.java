/*
 * Deletes one medication plan by id. The request is built on the calling thread, sent with a token
 * on a new thread, and handled on the main thread. There the view gets onDelPharmacyPlanSuccess,
 * the header message on a failing status, or fixed error text if the call throws. setViewListener
 * must be called first, because every callback uses the view.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.presenter;

import android.content.Context;

import com.neusoft.dxhospitalpatient_drugguidancelib.contract.DelPharmacyPlanContract;
import com.neusoft.dxhospitalpatient_drugguidancelib.netconfig.NetServiceImplByThrift_Drug;
import com.niox.api1.tf.req.DelPharmacyPlanReq;
import com.niox.api1.tf.resp.DelPharmacyPlanResp;
import com.niox.base.BasePresenterAction;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DelPharmacyPlanPresenter extends BasePresenterAction implements DelPharmacyPlanContract.Presenter {
    DelPharmacyPlanContract.View view;
    NetServiceImplByThrift_Drug nioxApi;

    public void setViewListener(DelPharmacyPlanContract.View view) {
        this.view = view;
    }

    @Override
    public void delPharmacyPlan(final Context context, long planId) {
        final DelPharmacyPlanReq req = new DelPharmacyPlanReq();
        // The id is passed through unchecked, so zero or negative values are sent as they are and
        // left to the server.
        req.setPlanId(planId);
        nioxApi = NetServiceImplByThrift_Drug.getInstance(context);
        Observable.create(new Observable.OnSubscribe<DelPharmacyPlanResp>() {
            @Override
            public void call(Subscriber<? super DelPharmacyPlanResp> subscriber) {
                // Blocking call on the background thread created by Schedulers.newThread, one
                // thread per delete request.
                DelPharmacyPlanResp res = nioxApi.delPharmacyPlan(req,true);
                subscriber.onNext(res);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DelPharmacyPlanResp>() {
                    @Override
                    public void onCompleted() {
                        view.complete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached when the request throws; onCompleted then does not run, so
                        // complete is not called on this path.
                        view.showError("\u670d\u52a1\u5668\u7f51\u7edc\u9519\u8bef");
                    }

                    @Override
                    public void onNext(DelPharmacyPlanResp res) {
                        // Dropping a response without a header still lets onCompleted call
                        // view.complete afterwards.
                        if (res == null || res.getHeader() == null)
                            return;
                        handleStatus(context, res, res.getHeader().getStatus(), new NetListener<DelPharmacyPlanResp>() {
                            @Override
                            public void onSuccess(DelPharmacyPlanResp resp) {
                                view.onDelPharmacyPlanSuccess(resp);
                            }

                            @Override
                            public void onError(DelPharmacyPlanResp resp) {
                                view.showError(resp.getHeader().getMsg());
                            }

                            @Override
                            public void invAlidToken(DelPharmacyPlanResp resp) {

                            }
                        });
                    }
                });

    }
}
