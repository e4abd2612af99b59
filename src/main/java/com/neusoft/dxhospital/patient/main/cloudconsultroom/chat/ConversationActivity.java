/*
 * Shows a cloud-consult chat with one doctor inside the Rong IM conversation fragment, and on
 * opening sends that doctor a card describing the patient. onCreate inflates the layout, injects
 * views and runs initView. initView reads targetId, title and patientId from the launching
 * intent's URI query, starts the patient lookup in the background, sets the doctor name as the
 * title and shows or hides the message input bar. When the lookup returns on the main thread, the
 * chosen patient is stored in mPatientDto, and generateMessage sends it to targetId as a private
 * message.
 */
package com.neusoft.dxhospital.patient.main.cloudconsultroom.chat;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.NioxApplication;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.neusoft.dxhospital.patient.utils.DateUtils;
import com.niox.api1.tf.base.RespHeader;
import com.niox.api1.tf.resp.GetPatientsResp;
import com.niox.api1.tf.resp.PatientDto;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ConversationActivity extends NXBaseActivity{

    /**
     * Rong IM conversation target, taken from the URI query parameter targetId; also the receiver
     * of the patient card.
     */
    private String targetId;
    private String docId;
    private String patientId;
    private String docName;
    /**
     * Second comma-separated part of the title parameter; it decides whether the input extension
     * is shown.
     */
    private String cloudStatus;
    private Context mContext;
    private ConversationFragment conversation;

    @ViewInject(R.id.conversation_frgt)
    private FrameLayout conversation_frgt;
    @ViewInject(R.id.title_conver_dr_name)
    private TextView title_conver_dr_name;
    private ConversationFragment mFragment;
    /**
     * Patient picked from the query response; it is set just before generateMessage reads it.
     */
    private PatientDto mPatientDto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ViewUtils.inject, which looks up the @ViewInject fields in
        // it. initView then uses title_conver_dr_name, so it runs last.
        setContentView(R.layout.conversation);
        mContext = this;
        ViewUtils.inject(this);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        targetId = getIntent().getData().getQueryParameter("targetId");

        String tmp = getIntent().getData().getQueryParameter("title");
        patientId = getIntent().getData().getQueryParameter("patientId");
        // The lookup runs asynchronously, so the title and input bar below are set before any
        // result arrives.
        callQueryPatientsApi();
        // The title parameter carries "name,status". For example, "name,4" gives docName "name"
        // and cloudStatus "4". With fewer than two parts, both stay null and the visibility check
        // below is skipped.
        String []arr = tmp.split(",");
        if (arr != null && arr.length > 1) {
            docName = arr[0];
            cloudStatus =arr[1];
        }
        title_conver_dr_name.setText(docName);
        conversation = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);
        // rc_extension is the input bar inside the fragment's own view, so the fragment's view
        // must already exist from the inflated layout.
        RongExtension mRongExtension = (RongExtension) conversation.getView().findViewById(R.id.rc_extension);
        // Status 4 or 5 hides the input bar, and any other non-empty status shows it. An empty or
        // missing status leaves the bar as the layout had it.
        if(!TextUtils.isEmpty(cloudStatus)){
            if (cloudStatus.equals("4")||cloudStatus.equals("5")) {
                mRongExtension.setVisibility(View.GONE);
            } else {
                mRongExtension.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds a patient card from mPatientDto (card number, age computed from the birth date, name
     * and gender) and sends it to targetId as a private Rong IM message. Every callback only logs.
     */
    private void generateMessage(){
        PatitentCardMessage mPatitentCardMessage = new PatitentCardMessage();
        mPatitentCardMessage.setCardNo(mPatientDto.getCardNo());
        mPatitentCardMessage.setPatientAge(DateUtils.getInstance(mContext).getAge4HealthCard(mPatientDto.getBornDate(),
                mContext));
        mPatitentCardMessage.setPatientName(mPatientDto.getName());
        mPatitentCardMessage.setPatientGender(mPatientDto.getGender());
        Message myMessage = Message.obtain(targetId, Conversation.ConversationType.PRIVATE,mPatitentCardMessage);
        RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                Log.e("fasdf","-------");
            }

            @Override
            public void onSuccess(Message message) {
                Log.e("fasdf","-------");
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                Log.e("fasdf+errorCode","-------"+errorCode);
            }
        });
    }

    /**
     * Fetches the patient list on an io thread and handles it on the main thread, with the
     * subscription bound to the activity lifecycle through bindToLifecycle. A failed request,
     * including a non-numeric HOSPITAL_ID, goes to onError, which does nothing.
     */
    private void callQueryPatientsApi() {
        Observable.create(new Observable.OnSubscribe<GetPatientsResp>() {

            @Override
            public void call(Subscriber<? super GetPatientsResp> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    try {
                        GetPatientsResp resp = nioxApi.queryPatients(-1L, null,
                                null, Integer.parseInt(NioxApplication.HOSPITAL_ID));
                        subscriber.onNext(resp);
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }
            }
        }).compose(this.bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetPatientsResp>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(GetPatientsResp resp) {
                        // A card is sent only if every check passes: a response, a header, status
                        // 0 and a non-null list.
                        if (resp != null) {
                            RespHeader header = resp.getHeader();
                            if (header != null) {
                                int status = header.getStatus();
                                if (status == 0) {
                                    if (resp.getPatients() != null) {
                                        if (resp.getPatients().size() >= 0) {
                                            List<PatientDto> tempList = resp.getPatients();
                                            // Picks the patient whose id equals patientId; if none
                                            // match, i ends at 0 and the first patient is used.
                                            // For example, ids [a, b, c] with patientId b give i =
                                            // 1.
                                            int i = 0;
                                            for (int j=0;j<resp.getPatients().size();j++){
                                                PatientDto patientDto =  tempList.get(j);
                                                if(patientId.equals(patientDto.getPatientId())){
                                                    i = j;
                                                    break;
                                                }else{
                                                    i = 0;
                                                }
                                            }
                                            mPatientDto = tempList.get(i);
                                            generateMessage();
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * ViewUtils.inject binds this method to clicks on layout_previous, which hands the back press
     * to onBackPressed.
     */
    @OnClick(R.id.layout_previous)
    public void OnClickListener(View v) {
        try {
            int id = v.getId();
            switch (id) {
                case R.id.layout_previous:// 回退
                    onBackPressed();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
