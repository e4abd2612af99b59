/*
 * Lists the user's medication plans and lets them open, add or delete one. initDatas wires two
 * presenters with this activity as their view, binds mDatas to a DrugPlanAdapter, shows a loading
 * indicator and requests the plan list. Results return through onGetPharmacyPlansSuccess,
 * onDelPharmacyPlanSuccess or showError, and each of these hides the loading indicator. Tapping a
 * plan or the add button opens DrugPlanDetailActivity for a result. A RESULT_OK return reloads the
 * list, and so does a successful delete.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.activity.plan;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.neusoft.dxhospitalpatient_drugguidancelib.R;
import com.neusoft.dxhospitalpatient_drugguidancelib.R2;
import com.neusoft.dxhospitalpatient_drugguidancelib.adapter.plan.DrugPlanAdapter;
import com.neusoft.dxhospitalpatient_drugguidancelib.contract.DelPharmacyPlanContract;
import com.neusoft.dxhospitalpatient_drugguidancelib.contract.GetPharmacyPlansContract;
import com.neusoft.dxhospitalpatient_drugguidancelib.presenter.DelPharmacyPlanPresenter;
import com.neusoft.dxhospitalpatient_drugguidancelib.presenter.GetPharmacyPlansPresenter;
import com.neusoft.dxhospitalpatient_drugguidancelib.widget.AlertDialog;
import com.niox.api1.tf.resp.DelPharmacyPlanResp;
import com.niox.api1.tf.resp.GetPharmacyPlansResp;
import com.niox.api1.tf.resp.PharmacyPlansDto;
import com.niox.base.BaseActivity;

import java.util.ArrayList;

/**
 * 用药计划入口
 */
public class DrugPlanActivity extends BaseActivity implements GetPharmacyPlansContract.View, DelPharmacyPlanContract.View{

    /**
     * These views are assigned by DrugPlanActivity_ViewBinding and are null before binding and
     * after unbind.
     */
    @BindView(R2.id.lly_back)
    LinearLayout llyBack;
    @BindView(R2.id.tv_common_head)
    TextView tvCommonHead;
    @BindView(R2.id.rcv_plan)
    RecyclerView rcvPlan;

    @BindView(R2.id.lly_none)
    LinearLayout llyNone;
    @BindView(R2.id.btn_add_plan)
    Button btnAddPlan;

    /**
     * Read from the launch intent with default 0 and only forwarded to the detail screen.
     */
    private int hospitalId;

    private GetPharmacyPlansResp mResp;

    private DelPharmacyPlanResp mDelResp;

    private GetPharmacyPlansPresenter getPharmacyPlansPresenter;

    private DelPharmacyPlanPresenter delPharmacyPlanPresenter;

    /**
     * List handed to the adapter; it is refreshed in place with clear and addAll followed by
     * notifyDataSetChanged.
     */
    private ArrayList<PharmacyPlansDto> mDatas;

    private DrugPlanAdapter mAdapter;

    /**
     * Separate codes for the detail and add flows, though onActivityResult reloads on RESULT_OK
     * for either one.
     */
    private static int REQUEST_DETAIL_CODE = 1001;
    private static int REQUEST_ADD_CODE = 1002;
    @Override
    public int getLayoutId() {
        return R.layout.activity_drug_plan;
    }

    @Override
    public void initDatas() {
        tvCommonHead.setText(getString(R.string.drug_plan));
        hospitalId = getIntent().getIntExtra("hospitalId",0);
        getPharmacyPlansPresenter = new GetPharmacyPlansPresenter();
        // Registering this activity as the view lets the presenter deliver its results to the
        // callback methods below.
        getPharmacyPlansPresenter.setViewListener(this);

        delPharmacyPlanPresenter = new DelPharmacyPlanPresenter();
        delPharmacyPlanPresenter.setViewListener(this);

        mDatas = new ArrayList<>();
        mAdapter = new DrugPlanAdapter(DrugPlanActivity.this,mDatas);
        mAdapter.setRecycleItemClickListener(new DrugPlanAdapter.RecycleItemClickListener() {
            @Override
            public void onItemLongClick(final int pos) {
                // Long-press asks for confirmation; only the positive button shows loading and
                // sends the delete, while the negative handler is empty.
                new AlertDialog(DrugPlanActivity.this).builder().setMsg("\u786e\u5b9a\u5220\u9664\u672c\u6761\u7528\u836f\u8ba1\u5212")
                        .setPositiveButton("\u786e\u5b9a",new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showLoading();
                                // Deletes by the plan id of the row that was long-pressed, looked
                                // up in mDatas when the button is tapped.
                                delPharmacyPlanPresenter.delPharmacyPlan(DrugPlanActivity.this,mDatas.get(pos).getPlanId());
                            }
                        }).setNegativeButton("\u53d6\u6d88", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
            }

            @Override
            public void onItemClick(int pos) {
                Intent intent = new Intent(DrugPlanActivity.this,DrugPlanDetailActivity.class);
                // Unlike the add button path, this carries the tapped plan's planId along with
                // hospitalId.
                intent.putExtra("planId",mDatas.get(pos).getPlanId());
                intent.putExtra("hospitalId",hospitalId);
                DrugPlanActivity.this.startActivityForResult(intent,REQUEST_DETAIL_CODE);
            }
        });
        rcvPlan.setLayoutManager(new LinearLayoutManager(DrugPlanActivity.this));
        rcvPlan.setAdapter(mAdapter);
        showLoading();
        getPharmacyPlansPresenter.getPharmacyPlans(DrugPlanActivity.this);
    }

    @OnClick({R2.id.lly_back, R2.id.btn_add_plan})
    public void onViewClicked(View view) {
        // Both bound buttons share this handler, so the view id decides which action runs.
        int i = view.getId();
        if (i == R.id.lly_back) {
            onBackPressed();

        } else if (i == R.id.btn_add_plan) {
            Intent intent = new Intent(DrugPlanActivity.this,DrugPlanDetailActivity.class);
            intent.putExtra("hospitalId",hospitalId);
            DrugPlanActivity.this.startActivityForResult(intent,REQUEST_ADD_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK return refetches the whole list; a cancelled return leaves the list
        // unchanged.
        if(resultCode == Activity.RESULT_OK){
            showLoading();
            getPharmacyPlansPresenter.getPharmacyPlans(DrugPlanActivity.this);
        }
    }

    @Override
    public void onGetPharmacyPlansSuccess(GetPharmacyPlansResp resp) {
        hideLoading();
        this.mResp = resp;
        // Status 0 counts as success; another status shows the header message, and a null response
        // only hides loading.
        if(resp != null && resp.getHeader().getStatus() == 0){
            mDatas.clear();
            mDatas.addAll(resp.getPharmacyPlans());

            // An empty result shows the llyNone layout in place of the list, and the adapter is
            // not notified in that branch.
            if(mDatas.size() >0){
                llyNone.setVisibility(View.GONE);
                rcvPlan.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();
            }else{
                llyNone.setVisibility(View.VISIBLE);
                rcvPlan.setVisibility(View.GONE);
            }
        }else if(resp != null){
            // Prefixing "" makes a null message display as the text "null" instead of passing null
            // to Toast.
            Toast.makeText(DrugPlanActivity.this,""+resp.getHeader().getMsg(),Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onDelPharmacyPlanSuccess(DelPharmacyPlanResp resp) {
        hideLoading();
        this.mDelResp = resp;
        if(resp != null && resp.getHeader().getStatus() == 0){
            // A successful delete refetches the list from the server instead of removing the row
            // locally, and a new loading indicator is shown for that request.
            showLoading();
            getPharmacyPlansPresenter.getPharmacyPlans(DrugPlanActivity.this);
            Toast.makeText(DrugPlanActivity.this,"\u5220\u9664\u6210\u529f",Toast.LENGTH_SHORT).show();
        }else if(resp != null){
            Toast.makeText(DrugPlanActivity.this,""+resp.getHeader().getMsg(),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showError(String msg) {
        hideLoading();
        Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void complete() {
    }
}
