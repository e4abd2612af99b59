/*
 * Sends a sign-in request built from a phone number, password, sign-in mode, auth code and
 * hospital id, and reports the result to a SignInContract.View. setViewListener must run before
 * signIn, since each callback dereferences view. The blocking call runs on a new thread. The
 * response is observed on the main thread and, when it has a header, passed to the inherited
 * handleStatus with a listener that forwards to onSignInSuccess or showError.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.presenter;

import android.content.Context;

import com.neusoft.dxhospitalpatient_drugguidancelib.contract.SignInContract;
import com.neusoft.dxhospitalpatient_drugguidancelib.netconfig.NetServiceImplByThrift_Drug;
import com.niox.api1.tf.req.SignInReq;
import com.niox.api1.tf.resp.SignInResp;
import com.niox.base.BasePresenterAction;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 名称: SignInPresenter
 * 描述: 登录
 */

public class SignInPresenter extends BasePresenterAction implements SignInContract.Presenter {
    /**
     * Obtained again on each signIn and read by the background task at run time.
     */
    NetServiceImplByThrift_Drug nioxApi;
    SignInContract.View view;

    public void setViewListener(SignInContract.View view) {
        this.view = view;
    }

    @Override
    public void signIn(final Context context,String phoneNo,String pwd,int signInMode,String authCode,int hospId) {
        //封装参数
        final SignInReq req = new SignInReq();
        // Every argument is copied into the request unconditionally, nulls included, unlike the
        // other requests in this package, which skip empty values.
        req.setPhoneNo(phoneNo);
        req.setPassword(pwd);
        req.setSignInMode(signInMode);
        req.setAuthCode(authCode);
        req.setHospId(hospId);
        //请求服务器数据
        nioxApi = NetServiceImplByThrift_Drug.getInstance(context);
        Observable.create(new Observable.OnSubscribe<SignInResp>() {
            @Override
            public void call(Subscriber<? super SignInResp> subscriber) {
                // The second argument is false here, while the other requests in this package pass
                // true.
                SignInResp resp = nioxApi.signIn(req,false);
                subscriber.onNext(resp);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SignInResp>() {
                    @Override
                    public void onCompleted() {
                        // Reached only when the stream finishes without an error, even if onNext
                        // skipped a null response.
                        view.complete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A fixed message replaces whatever the Throwable reported, and complete()
                        // is not called on this path.
                        view.showError("\u670d\u52a1\u5668\u7f51\u7edc\u9519\u8bef");
                    }

                    @Override
                    public void onNext(final SignInResp res) {
                        // Without a response and header there is no status to hand on, so the view
                        // gets neither success nor error.
                        if (res != null && res.getHeader() != null) {
                            handleStatus(context, res, res.getHeader().getStatus(), new NetListener<SignInResp>() {
                                @Override
                                public void onSuccess(SignInResp result) {
                                    view.onSignInSuccess(result);
                                }

                                @Override
                                public void onError(SignInResp result) {
                                    // Shows the message carried in the response header.
                                    view.showError(result.getHeader().getMsg());
                                }

                                @Override
                                public void invAlidToken(SignInResp result) {

                                }
                            });
                        }
                    }
                });
    }
}
