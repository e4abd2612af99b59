/*
 * Looks up patients by any mix of id, name, phone number and hospital, sending only the filters
 * that carry a value. The request goes out with a token over the service's SSL path on a new
 * thread. The result comes back on the main thread: onGetPatientsSuccess on a good status, the
 * header message on a failing one, and fixed text if the call throws. setViewListener must be
 * called before getPatients.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.neusoft.dxhospitalpatient_drugguidancelib.contract.GetPatientsContract;
import com.neusoft.dxhospitalpatient_drugguidancelib.netconfig.NetServiceImplByThrift_Drug;
import com.niox.api1.tf.req.GetPatientsReq;
import com.niox.api1.tf.resp.GetPatientsResp;
import com.niox.base.BasePresenterAction;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetPatientsPresenter extends BasePresenterAction implements GetPatientsContract.Presenter {
    GetPatientsContract.View view;
    NetServiceImplByThrift_Drug nioxApi;

    public void setViewListener(GetPatientsContract.View view) {
        this.view = view;
    }

    @Override
    public void getPatients(final Context context, long patientId, String name, String phoneNo, int hospid) {
        final GetPatientsReq req = new GetPatientsReq();
        // Only positive ids are sent; 0 or a negative id leaves the field unset, just as an empty
        // name or phone number does, so the server sees only the filters actually given.
        if (0 < patientId)
            req.setPatientId(patientId);
        if (!TextUtils.isEmpty(name))
            req.setName(name);
        if (!TextUtils.isEmpty(phoneNo))
            req.setPhoneNo(phoneNo);

        // A hospid of 0 or less leaves the hospital unset.
        if (hospid > 0) {
            req.setHospId(hospid);
        }

        nioxApi = NetServiceImplByThrift_Drug.getInstance(context);
        Observable.create(new Observable.OnSubscribe<GetPatientsResp>() {
            @Override
            public void call(Subscriber<? super GetPatientsResp> subscriber) {
                // Blocking call made on the background thread; the service routes it through
                // requestSslService.
                GetPatientsResp res = nioxApi.getPatients(req, true);
                subscriber.onNext(res);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetPatientsResp>() {
                    @Override
                    public void onCompleted() {
                        view.complete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showError("\u670d\u52a1\u5668\u7f51\u7edc\u9519\u8bef");
                    }

                    @Override
                    public void onNext(GetPatientsResp res) {

                        // A null response or header stops here, with only the later view.complete
                        // reaching the view.
                        if (res == null || res.getHeader() == null)
                            return;
                        handleStatus(context, res, res.getHeader().getStatus(), new NetListener<GetPatientsResp>() {
                            @Override
                            public void onSuccess(GetPatientsResp resp) {
                                view.onGetPatientsSuccess(resp);
                            }

                            @Override
                            public void onError(GetPatientsResp resp) {
                                // Uses the message from the server's header; a null message would
                                // reach showError as is.
                                view.showError(resp.getHeader().getMsg());
                            }

                            @Override
                            public void invAlidToken(GetPatientsResp resp) {

                            }
                        });
                    }
                });

    }
}
