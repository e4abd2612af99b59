/*
 * Lets the user pick a patient from a grid of patients supplied by a presenter. The pick is saved
 * to preferences and returned to the caller with this screen's result code, and then the activity
 * finishes. Every onResume shows loading and asks the presenter again, so the grid reloads after
 * returning from the family-member screen. onGetPatientsSuccess stores the list in patientDtoList,
 * which the grid click handler indexes by position, and setPage builds a new adapter around it.
 * init uses the presenter created in initDatas, so initDatas must have run before it.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.activity.patient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.neusoft.dxhospitalpatient_drugguidancelib.R;
import com.neusoft.dxhospitalpatient_drugguidancelib.R2;
import com.neusoft.dxhospitalpatient_drugguidancelib.adapter.patient.NXSelectPatientAdapter;
import com.neusoft.dxhospitalpatient_drugguidancelib.contract.GetPatientsContract;
import com.neusoft.dxhospitalpatient_drugguidancelib.presenter.GetPatientsPresenter;
import com.niox.api1.tf.resp.GetPatientsResp;
import com.niox.api1.tf.resp.PatientDto;
import com.niox.base.BaseActivity;
import com.niox.db.utils.cache.NXThriftPrefUtils;
import com.niox.logic.utils.LogUtils;

import java.util.List;

public class NXSelectPatientActivity extends BaseActivity implements GetPatientsContract.View {

    @BindView(R2.id.gv_select_patient)
    GridView gvSelectPatient;
    public static final String NO_SELECT = "no_select";
    private static final String TAG = "NXSelectPatientActivity";
    /**
     * Passed to setResult instead of RESULT_OK, so the caller must check for this value.
     */
    public static final int DRUG_SELECT_PATIENT_RESULT_CODE = 3;

    private LogUtils logUtil = LogUtils.getLog();

    private List<PatientDto> patientDtoList;
    /**
     * Reread from preferences both in init and in setPage.
     */
    private String defaultPatientId = null;

    GetPatientsPresenter mGetPatientsPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    protected void onResume() {
        super.onResume();



        // Runs on every resume, not only the first.
        try {
            showLoading();
            init();
        } catch (Exception e) {
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_drug_select_patient;
    }


    @Override
    public void initDatas() {
        mGetPatientsPresenter = new GetPatientsPresenter();
        mGetPatientsPresenter.setViewListener(this);

        //点击事件 成员编辑 成员选择
        gvSelectPatient.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cell's tag holds the adapter's ViewHolder. A null tag on gridBg means no
                // patient is bound to that cell, and the click is ignored.
                NXSelectPatientAdapter.ViewHolder holder = (NXSelectPatientAdapter.ViewHolder) view.getTag();
                //只有没有确定的时候才能点击
                if (holder.gridBg.getTag() != null) {
                    PatientDto currentPatientDto = (PatientDto) holder.gridBg.getTag();
                    // Stored as the current patient before returning, so later preference reads
                    // see the choice.
                    NXThriftPrefUtils.putPatientId(getApplicationContext(), currentPatientDto.getPatientId());
                    NXThriftPrefUtils.putPatientName(getApplicationContext(), currentPatientDto.getName());
                    // Name and id come from patientDtoList by position rather than from the tag's
                    // PatientDto.
                    backToMedicalCard(patientDtoList.get(position).getName()
                            , patientDtoList.get(position).getPatientId());

                }

            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Init
     */
    public void init() {
        try {
            this.defaultPatientId = NXThriftPrefUtils.getPatientId(getApplicationContext());
            mGetPatientsPresenter.getPatients(this, -1L, "", "",-1);
        } catch (Exception e) {
        }
    }

    void backToMedicalCard(String name, String id) {
        Intent intent = new Intent();
        intent.putExtra("patientName", name);
        intent.putExtra("patientId", id);
        // finish follows at once, so the result goes straight back to the caller.
        this.setResult(DRUG_SELECT_PATIENT_RESULT_CODE, intent);
        finish();
    }

    /**
     * set page patients
     *
     * @param patientDtos
     */
    private void setPage(List<PatientDto> patientDtos) {
        // Read again here so the adapter receives the id stored when the list arrives.
        defaultPatientId = NXThriftPrefUtils.getPatientId(getApplicationContext());
        logUtil.d(TAG, defaultPatientId + " : defaultPatientId in setpage");
        NXSelectPatientAdapter actAdapter = new NXSelectPatientAdapter(
                this, patientDtos, defaultPatientId);
        gvSelectPatient.setAdapter(actAdapter);
    }


    @Override
    public void onGetPatientsSuccess(final GetPatientsResp result) {
        hideLoading();
        // A missing header or a nonzero status leaves the grid as it was.
        if (result.getHeader() != null && result.getHeader().getStatus() == 0) {


                // runOnUiThread runs the block at once when already on the UI thread and otherwise
                // posts it, so the adapter is always set on the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            patientDtoList = result.getPatients();
                            setPage(patientDtoList);
                        } catch (Exception e) {
                        }

                    }
                });
            }

    }

    @Override
    public void showError(String error) {
        // Errors only dismiss the loading indicator, and no message is shown.
        hideLoading();
    }

    @Override
    public void complete() {
        hideLoading();
    }


    @OnClick({R2.id.layout_previous, R2.id.manage})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        // Compared with if/else rather than switch, because resource ids in a library module are
        // not compile-time constants.
        if (viewId == R.id.layout_previous) {
            finish();
        } else if (viewId == R.id.manage) {
            // Opens the family-member screen by route path. Coming back triggers onResume, which
            // reloads the grid.
            ARouter.getInstance().build("/main/nxfamilymemberactivity").navigation();
        }
    }
}
