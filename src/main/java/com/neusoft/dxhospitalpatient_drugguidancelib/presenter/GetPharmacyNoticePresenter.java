/*
 * Fetches the pharmacy notice for the signed-in user and hands it to the view. The request is sent
 * with a token on a new thread and handled on the main thread. There a good status calls
 * onGetPharmacyNoticeSuccess, a failing one shows the header message, and a thrown error shows
 * fixed text. The view must be set through setViewListener before getPharmacyNotice runs.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.presenter;

import android.content.Context;

import com.neusoft.dxhospitalpatient_drugguidancelib.contract.GetPharmacyNoticeContract;
import com.neusoft.dxhospitalpatient_drugguidancelib.netconfig.NetServiceImplByThrift_Drug;
import com.niox.api1.tf.req.GetPharmacyNoticeReq;
import com.niox.api1.tf.resp.GetPharmacyNoticeResp;
import com.niox.base.BasePresenterAction;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetPharmacyNoticePresenter extends BasePresenterAction implements GetPharmacyNoticeContract.Presenter {

    GetPharmacyNoticeContract.View view;
    NetServiceImplByThrift_Drug nioxApi;

    public void setViewListener(GetPharmacyNoticeContract.View view) {
        this.view = view;
    }

    @Override
    public void getPharmacyNotice(final Context context) {
        // The request carries no fields of its own; only the header added by the service method is
        // filled in.
        final GetPharmacyNoticeReq req = new GetPharmacyNoticeReq();
        nioxApi = NetServiceImplByThrift_Drug.getInstance(context);
        Observable.create(new Observable.OnSubscribe<GetPharmacyNoticeResp>() {
            @Override
            public void call(Subscriber<? super GetPharmacyNoticeResp> subscriber) {
                // true makes the service build the header with the stored token before sending.
                GetPharmacyNoticeResp res = nioxApi.getPharmacyNotice(req, true);
                subscriber.onNext(res);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetPharmacyNoticeResp>() {
                    @Override
                    public void onCompleted() {
                        view.complete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showError("\u670d\u52a1\u5668\u7f51\u7edc\u9519\u8bef");
                    }

                    @Override
                    public void onNext(GetPharmacyNoticeResp res) {
                        // Without a header there is no status to route, so the response is dropped
                        // and only complete follows.
                        if (res == null || res.getHeader() == null)
                            return;
                        handleStatus(context, res, res.getHeader().getStatus(), new NetListener<GetPharmacyNoticeResp>() {
                            @Override
                            public void onSuccess(GetPharmacyNoticeResp resp) {
                                view.onGetPharmacyNoticeSuccess(resp);
                            }

                            @Override
                            public void onError(GetPharmacyNoticeResp resp) {
                                // Failing statuses show the server's header message rather than
                                // the fixed network-error text.
                                view.showError(resp.getHeader().getMsg());
                            }

                            @Override
                            public void invAlidToken(GetPharmacyNoticeResp resp) {

                            }
                        });
                    }
                });

    }
}
