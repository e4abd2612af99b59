/*
 * Fetches the first page of news for one hospital, optionally filtered by news type and subtype,
 * and passes it to the view. The request runs on a new thread and its result is handled on the
 * main thread. A good status goes to onGetNewsSuccess, a failing status shows the header message,
 * and a thrown error shows fixed text. setViewListener must come first, as every callback uses the
 * view.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.presenter;

import android.content.Context;

import com.neusoft.dxhospitalpatient_drugguidancelib.contract.GetNewsContract;
import com.neusoft.dxhospitalpatient_drugguidancelib.netconfig.NetServiceImplByThrift_Drug;
import com.niox.api1.tf.base.Page;
import com.niox.api1.tf.req.GetNewsReq;
import com.niox.api1.tf.resp.GetNewsResp;
import com.niox.base.BasePresenterAction;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetNewsPresenter extends BasePresenterAction implements GetNewsContract.Presenter {

    GetNewsContract.View view;
    NetServiceImplByThrift_Drug nioxApi;

    public void setViewListener(GetNewsContract.View view) {
        this.view = view;
    }

    @Override
    public void getNews(final Context context, int hospId, String newsType, String subNewsType) {
        // Paging is fixed at page 1 with 20 items, so at most 20 matching entries can be asked for
        // per call; nothing here requests later pages.
        Page page = new Page();
        page.setPageNo(1);
        page.setPageSize(20);
        final GetNewsReq req = new GetNewsReq();
        req.setHospId(hospId);
        // Null filters leave the field unset; an empty string is still set and sent as a filter.
        if (newsType != null) {
            req.setNewsType(newsType);
        }
        if (subNewsType != null) {
            req.setSubNewsType(subNewsType);
        }

        req.setPage(page);
        nioxApi = NetServiceImplByThrift_Drug.getInstance(context);
        Observable.create(new Observable.OnSubscribe<GetNewsResp>() {
            @Override
            public void call(Subscriber<? super GetNewsResp> subscriber) {
                // false asks for no token, and the service method builds this header without one
                // whatever the flag is.
                GetNewsResp res = nioxApi.getNews(req, false);
                subscriber.onNext(res);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetNewsResp>() {
                    @Override
                    public void onCompleted() {
                        view.complete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showError("\u670d\u52a1\u5668\u7f51\u7edc\u9519\u8bef");
                    }

                    @Override
                    public void onNext(GetNewsResp res) {
                        // A missing response or header skips status handling, but view.complete
                        // still runs from onCompleted.
                        if (res == null || res.getHeader() == null)
                            return;

                        // The header status decides, inside the inherited handleStatus, which
                        // listener callback receives the response.
                        handleStatus(context, res, res.getHeader().getStatus(), new NetListener<GetNewsResp>() {
                            @Override
                            public void onSuccess(GetNewsResp resp) {
                                view.onGetNewsSuccess(resp);
                            }

                            @Override
                            public void onError(GetNewsResp resp) {
                                view.showError(resp.getHeader().getMsg());
                            }

                            @Override
                            public void invAlidToken(GetNewsResp resp) {

                            }
                        });

                    }
                });

    }
}
