/*
 * Updates the reminder of an existing pharmacy plan, identified by its external plan id with an
 * optional remark, and reports the outcome to an UpdPharmacyNoticeContract.View. The view must be
 * set with setViewListener before updPharmacyNotice is called. The request is assembled on the
 * caller's thread. The blocking service call runs on a new thread, and the response is delivered
 * on the main thread through the inherited handleStatus.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.neusoft.dxhospitalpatient_drugguidancelib.contract.UpdPharmacyNoticeContract;
import com.neusoft.dxhospitalpatient_drugguidancelib.netconfig.NetServiceImplByThrift_Drug;
import com.niox.api1.tf.req.UpdPharmacyNoticeReq;
import com.niox.api1.tf.resp.UpdPharmacyNoticeResp;
import com.niox.base.BasePresenterAction;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 名称: UpdPharmacyNoticePresenter
 * 描述: 修改定制药历提醒
 */

public class UpdPharmacyNoticePresenter extends BasePresenterAction implements UpdPharmacyNoticeContract.Presenter {
    /**
     * Refreshed from getInstance on each call; the subscribe body reads whatever value is here
     * when it runs.
     */
    NetServiceImplByThrift_Drug nioxApi;
    UpdPharmacyNoticeContract.View view;

    public void setViewListener(UpdPharmacyNoticeContract.View view) {
        this.view = view;
    }

    @Override
    public void updPharmacyNotice(final Context context,long extPlanId,String remark) {
        //封装参数
        final UpdPharmacyNoticeReq req = new UpdPharmacyNoticeReq();
        // The id is always sent, even 0.
        req.setExtPlanId(extPlanId);
        // A null or empty remark leaves the field unset rather than sending an empty string.
        if(!TextUtils.isEmpty(remark)) req.setRemark(remark);
        //请求服务器数据
        nioxApi = NetServiceImplByThrift_Drug.getInstance(context);
        // Executes on subscribe, on a new thread; exceptions from the call go to onError.
        Observable.create(new Observable.OnSubscribe<UpdPharmacyNoticeResp>() {
            @Override
            public void call(Subscriber<? super UpdPharmacyNoticeResp> subscriber) {
                UpdPharmacyNoticeResp resp = nioxApi.updPharmacyNotice(req,true);
                subscriber.onNext(resp);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpdPharmacyNoticeResp>() {
                    @Override
                    public void onCompleted() {
                        // Follows a normal finish, including when no usable response arrived, and
                        // is skipped after an error.
                        view.complete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A constant message replaces the Throwable's details.
                        view.showError("\u670d\u52a1\u5668\u7f51\u7edc\u9519\u8bef");
                    }

                    @Override
                    public void onNext(final UpdPharmacyNoticeResp res) {
                        // Both checks are needed before the header status is read; a missing
                        // response or header yields only complete().
                        if (res != null && res.getHeader() != null) {
                            handleStatus(context, res, res.getHeader().getStatus(), new NetListener<UpdPharmacyNoticeResp>() {
                                @Override
                                public void onSuccess(UpdPharmacyNoticeResp result) {
                                    view.onUpdPharmacyNoticeSuccess(result);
                                }

                                @Override
                                public void onError(UpdPharmacyNoticeResp result) {
                                    // Displays the header's message text.
                                    view.showError(result.getHeader().getMsg());
                                }

                                @Override
                                public void invAlidToken(UpdPharmacyNoticeResp result) {

                                }
                            });
                        }
                    }
                });
    }
}
