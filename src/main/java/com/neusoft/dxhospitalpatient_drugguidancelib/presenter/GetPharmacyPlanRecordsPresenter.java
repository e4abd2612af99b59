/*
 * Requests the list of pharmacy plan records for a search type, an optional date range and an
 * optional page, and passes the outcome to a GetPharmacyPlanRecordsContract.View. setViewListener
 * has to come first, since the callbacks dereference view when they are delivered. The request is
 * filled on the caller's thread. The blocking service call runs on a new thread, and the response
 * is observed on the main thread. From there a response with a header goes through the inherited
 * handleStatus to the view's success or error method.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.neusoft.dxhospitalpatient_drugguidancelib.contract.GetPharmacyPlanRecordsContract;
import com.neusoft.dxhospitalpatient_drugguidancelib.netconfig.NetServiceImplByThrift_Drug;
import com.niox.api1.tf.base.Page;
import com.niox.api1.tf.req.GetPharmacyPlanRecordsReq;
import com.niox.api1.tf.resp.GetPharmacyPlanRecordsResp;
import com.niox.base.BasePresenterAction;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 名称: GetPharmacyPlanRecordsPresenter
 * 描述: 获取药历清单
 */

public class GetPharmacyPlanRecordsPresenter extends BasePresenterAction implements GetPharmacyPlanRecordsContract.Presenter {
    /**
     * Looked up again for each request; the subscribe body reads it only when the background
     * thread starts.
     */
    NetServiceImplByThrift_Drug nioxApi;
    GetPharmacyPlanRecordsContract.View view;

    public void setViewListener(GetPharmacyPlanRecordsContract.View view) {
        this.view = view;
    }

    @Override
    public void getPharmacyPlanRecords(final Context context, int searchType,String startDate, String endDate, Page page) {
        //封装参数
        final GetPharmacyPlanRecordsReq req = new GetPharmacyPlanRecordsReq();
        req.setSearchType(searchType);
        // An empty or null start date leaves the field unset; otherwise a date string d is sent as
        // d followed by "000000", the start of that day in hhmmss form.
        if(!TextUtils.isEmpty(startDate)){
            req.setStartDate(startDate+"000000");
        }
        // Likewise the end bound becomes the date followed by "235959", so a range whose start and
        // end fall on the same day d covers that whole day.
        if(!TextUtils.isEmpty(endDate)){
            req.setEndDate(endDate+"235959");
        }
        // Without a page the request carries no paging field at all.
        if(page!=null) req.setPage(page);
        //请求服务器数据
        nioxApi = NetServiceImplByThrift_Drug.getInstance(context);
        Observable.create(new Observable.OnSubscribe<GetPharmacyPlanRecordsResp>() {
            @Override
            public void call(Subscriber<? super GetPharmacyPlanRecordsResp> subscriber) {
                GetPharmacyPlanRecordsResp resp = nioxApi.getPharmacyPlanRecords(req,true);
                subscriber.onNext(resp);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetPharmacyPlanRecordsResp>() {
                    @Override
                    public void onCompleted() {
                        view.complete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Fixed text, and after an error complete() is never called.
                        view.showError("\u670d\u52a1\u5668\u7f51\u7edc\u9519\u8bef");
                    }

                    @Override
                    public void onNext(final GetPharmacyPlanRecordsResp res) {
                        // If the response or its header is null, the view receives only complete()
                        // and no data or message.
                        if (res != null && res.getHeader() != null) {
                            handleStatus(context, res, res.getHeader().getStatus(), new NetListener<GetPharmacyPlanRecordsResp>() {
                                @Override
                                public void onSuccess(GetPharmacyPlanRecordsResp result) {
                                    view.onGetPharmacyPlanRecordsSuccess(result);
                                }

                                @Override
                                public void onError(GetPharmacyPlanRecordsResp result) {
                                    // Displays the message taken from the response header.
                                    view.showError(result.getHeader().getMsg());
                                }

                                @Override
                                public void invAlidToken(GetPharmacyPlanRecordsResp result) {

                                }
                            });
                        }
                    }
                });
    }
}
