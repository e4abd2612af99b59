package com.neusoft.dxhospital.patient.main.member;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.neusoft.dxhospitalpatient_drugguidancelib.adapter.patient.NXSelectPatientAdapter;
import com.niox.api1.tf.resp.AddPatientResp;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Adds a patient to the account (route /main/NXPersonalInfoActivity). The Relation under
 * "keyRelation" tells the relation and its picture.
 */
public class NXPersonalInfoActivity extends NXBaseActivity {

    @ViewInject(R.id.tv_head_title)
    private TextView tv_head_title;
    @ViewInject(R.id.iv_relation)
    private ImageView iv_relation;
    @ViewInject(R.id.et_name)
    private EditText et_name;
    @ViewInject(R.id.rb_female)
    private RadioButton rb_female;
    @ViewInject(R.id.et_born_date)
    private EditText et_born_date;
    @ViewInject(R.id.et_card_no)
    private EditText et_card_no;

    private NXSelectPatientAdapter.Relation relation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        ViewUtils.inject(this);
        tv_head_title.setText(R.string.txt_add_member);
        relation = (NXSelectPatientAdapter.Relation) getIntent().getSerializableExtra("keyRelation");
        if (relation != null) {
            iv_relation.setImageResource(relation.getPicResId());
        }
    }

    @OnClick({R.id.layout_previous, R.id.btn_save})
    public void onClick(View v) {
        if (v.getId() == R.id.btn_save) {
            callAddPatientApi();
        } else {
            onBackPressed();
        }
    }

    /**
     * Sends the patient on an IO thread; status 0 closes the screen, any other status shows why.
     */
    private void callAddPatientApi() {
        final String name = et_name.getText().toString().trim();
        final String gender = rb_female.isChecked() ? "0" : "1";
        final String bornDate = et_born_date.getText().toString().trim();
        final String cardNo = et_card_no.getText().toString().trim();
        final int relationId = relation != null ? relation.getRelationId() : 0;
        Observable.create(new Observable.OnSubscribe<AddPatientResp>() {
            @Override
            public void call(Subscriber<? super AddPatientResp> subscriber) {
                subscriber.onNext(nioxApi.addPatient(name, gender, bornDate, cardNo, relationId));
                subscriber.onCompleted();
            }
        }).compose(this.<AddPatientResp>bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AddPatientResp>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(NXPersonalInfoActivity.this, "\u670d\u52a1\u5668\u7f51\u7edc\u9519\u8bef", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(AddPatientResp resp) {
                        if (resp.getHeader().getStatus() == 0) {
                            finish();
                        } else {
                            Toast.makeText(NXPersonalInfoActivity.this, "" + resp.getHeader().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
