package com.neusoft.dxhospital.patient.main.member;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.neusoft.dxhospitalpatient_drugguidancelib.adapter.patient.NXSelectPatientAdapter;
import com.neusoft.dxhospitalpatient_drugguidancelib.contract.GetPatientsContract;
import com.neusoft.dxhospitalpatient_drugguidancelib.presenter.GetPatientsPresenter;
import com.niox.api1.tf.resp.GetPatientsResp;
import com.niox.api1.tf.resp.PatientDto;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's patients (route /main/nxfamilymemberactivity), reloaded whenever the screen
 * shows, with an entry to add one.
 */
public class NXFamilyMemberActivity extends NXBaseActivity implements GetPatientsContract.View {

    @ViewInject(R.id.tv_head_title)
    private TextView tv_head_title;
    @ViewInject(R.id.lv_family_member)
    private ListView lv_family_member;

    private GetPatientsPresenter mGetPatientsPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_member);
        ViewUtils.inject(this);
        tv_head_title.setText(R.string.txt_family_member);
        mGetPatientsPresenter = new GetPatientsPresenter();
        mGetPatientsPresenter.setViewListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mGetPatientsPresenter.getPatients(this, -1L, "", "", -1);
    }

    @Override
    public void onGetPatientsSuccess(GetPatientsResp resp) {
        if (resp.getHeader().getStatus() == 0) {
            List<String> rows = new ArrayList<>();
            for (PatientDto patientDto : resp.getPatients()) {
                // Gender "0" is female, any other value male, as on the patient card.
                rows.add(patientDto.getName() + "  " + ("0".equals(patientDto.getGender()) ? "女" : "男"));
            }
            lv_family_member.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        } else {
            Toast.makeText(this, "" + resp.getHeader().getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick({R.id.layout_previous, R.id.btn_add_member})
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add_member) {
            // The same relation the patient grid's add cell hands on.
            NXSelectPatientAdapter.Relation relation = new NXSelectPatientAdapter.Relation();
            relation.setRelationId(8);
            relation.setRelDescResId(8);
            relation.setPicResId(R.drawable.drug_pic_male_me);
            ARouter.getInstance().build("/main/NXPersonalInfoActivity")
                    .withSerializable("keyRelation", relation)
                    .navigation(this);
        } else {
            onBackPressed();
        }
    }

    @Override
    public void showError(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void complete() {
    }
}
