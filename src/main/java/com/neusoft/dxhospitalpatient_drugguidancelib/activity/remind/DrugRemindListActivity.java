/*
 * Lists the user's medication reminders and lets the user send a state update for each one, attach
 * a note, view its picture, or start a new plan. Loading goes through GetPharmacyNoticePresenter,
 * and its result replaces the list. Every change goes through UpdPharmacyNoticePresenter, and a
 * successful change triggers a fresh load. Item callbacks and the notes dialog share mExtPlanId: a
 * callback stores the tapped row's plan id first, and the later update request reads it. The
 * loading indicator is shown before each request and hidden in the success and error callbacks.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.activity.remind;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.neusoft.dxhospitalpatient_drugguidancelib.R;
import com.neusoft.dxhospitalpatient_drugguidancelib.activity.plan.DrugPicViewerActivity;
import com.neusoft.dxhospitalpatient_drugguidancelib.activity.plan.DrugPlanDetailActivity;
import com.neusoft.dxhospitalpatient_drugguidancelib.adapter.remind.DrugRemindListAdapter;
import com.neusoft.dxhospitalpatient_drugguidancelib.contract.GetPharmacyNoticeContract;
import com.neusoft.dxhospitalpatient_drugguidancelib.contract.UpdPharmacyNoticeContract;
import com.neusoft.dxhospitalpatient_drugguidancelib.presenter.GetPharmacyNoticePresenter;
import com.neusoft.dxhospitalpatient_drugguidancelib.presenter.UpdPharmacyNoticePresenter;
import com.niox.api1.tf.resp.GetPharmacyNoticeResp;
import com.niox.api1.tf.resp.PharmacyNoticesDto;
import com.niox.api1.tf.resp.UpdPharmacyNoticeResp;
import com.niox.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DrugRemindListActivity extends BaseActivity implements GetPharmacyNoticeContract.View, UpdPharmacyNoticeContract.View {

    @BindView(R.id.rcv_drug_remind)
    RecyclerView rcvDrugRemind;

    @BindView(R.id.btn_create_new)
    Button btnCreateNew;

    @BindView(R.id.lly_none)
    LinearLayout llyNone;

    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.lly_back)
    LinearLayout llyBack;

    @BindView(R.id.tv_common_head)
    TextView tvCommonHead;

    /**
     * Backing list shared with the adapter; it is refilled in place, so the adapter shows the new
     * rows after notifyDataSetChanged.
     */
    private ArrayList<PharmacyNoticesDto> mDatas;
    private DrugRemindListAdapter mAdapter;
    private GetPharmacyNoticeResp mResp;
    private UpdPharmacyNoticeResp mUpdResp;//修改用药请推送用药笔记返回参数
    /**
     * Plan id of the row last acted on; onStateClick or onNotesClick sets it, and the dialog's
     * confirm button reads it, so it must be set before the dialog opens.
     */
    private long mExtPlanId;//修改用药推送拓展参数

    @Override
    public int getLayoutId() {
        return R.layout.activity_drug_remind_list;
    }

    GetPharmacyNoticePresenter getPharmacyNoticePresenter;
    UpdPharmacyNoticePresenter updPharmacyNoticePresenter;

    @Override
    public void initDatas() {
        tvCommonHead.setText(getString(R.string.drug_remind));

        getPharmacyNoticePresenter = new GetPharmacyNoticePresenter();
        // Each presenter reports back to this activity through the contract View methods below.
        getPharmacyNoticePresenter.setViewListener(this);

        updPharmacyNoticePresenter = new UpdPharmacyNoticePresenter();
        updPharmacyNoticePresenter.setViewListener(this);

        mDatas = new ArrayList<>();
        mAdapter = new DrugRemindListAdapter(this, mDatas);
        mAdapter.setRecycleItemClickListener(new DrugRemindListAdapter.RecycleItemClickListener() {
            @Override
            public void onStateClick(int pos, int state) {
                //开启  关闭消息推送
                mExtPlanId = mDatas.get(pos).getExtPlanId();
                showLoading();
                // The tapped state value is not sent; the update carries only the plan id and an
                // empty note.
                updPharmacyNoticePresenter.updPharmacyNotice(DrugRemindListActivity.this, mExtPlanId, "");
            }

            @Override
            public void onNotesClick(int pos) {
                // 笔记
                mExtPlanId = mDatas.get(pos).getExtPlanId();
                new RoundCornerDialog(DrugRemindListActivity.this).show();
            }

            @Override
            public void onPicClick(int pos) {
                //查看大图
                ArrayList<String> mSelectedImg = new ArrayList<>();
                // The viewer takes a list and a starting index, so the single picture is wrapped
                // in a one-element list and opened at position 0.
                mSelectedImg.add(mDatas.get(pos).getPic());
                Intent intent = new Intent(DrugRemindListActivity.this,  DrugPicViewerActivity.class);
                intent.putStringArrayListExtra("pic",mSelectedImg);
                intent.putExtra("pos",0);
                DrugRemindListActivity.this.startActivity(intent);
            }

        });
        rcvDrugRemind.setLayoutManager(new LinearLayoutManager(this));
        rcvDrugRemind.setAdapter(mAdapter);

        // The header shows the device's current date in year-month-day form, separate from the
        // loaded data.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());// 获取当前时间

        tvTime.setText(simpleDateFormat.format(date));

        // Initial load; the result arrives in onGetPharmacyNoticeSuccess or showError.
        showLoading();
        getPharmacyNoticePresenter.getPharmacyNotice(this);
    }

    @OnClick({R.id.btn_create_new, R.id.lly_back})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        if (viewId == R.id.lly_back) {
            onBackPressed();
        } else if (viewId == R.id.btn_create_new) {
            // Opens the plan editor with no extras.
            Intent intent = new Intent(this, DrugPlanDetailActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void showError(String msg) {
        hideLoading();
        // Concatenating with "" turns a null message into the text "null" instead of passing null
        // to the toast.
        Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void complete() {

    }

    @Override
    public void onUpdPharmacyNoticeSuccess(UpdPharmacyNoticeResp resp) {

        hideLoading();

        mUpdResp = resp;

        // Status 0 means the change was accepted, and the list is reloaded to show it; any other
        // status shows the server message. A null response only hides the loading indicator.
        if (mUpdResp != null && mUpdResp.getHeader().getStatus() == 0) {
            //刷新数据
            showLoading();
            getPharmacyNoticePresenter.getPharmacyNotice(this);
        } else if (mUpdResp != null) {

            Toast.makeText(this, "" + mUpdResp.getHeader().getMsg(), Toast.LENGTH_SHORT).show();

        }

    }

    @Override
    public void onGetPharmacyNoticeSuccess(GetPharmacyNoticeResp resp) {

        hideLoading();

        mResp = resp;

        if (mResp != null && mResp.getHeader().getStatus() == 0) {
            // Clear and addAll keep the same list instance that the adapter holds. An empty result
            // hides the list and shows the empty placeholder instead.
            mDatas.clear();
            mDatas.addAll(mResp.getPharmacyNotices());
            mAdapter.notifyDataSetChanged();
            if (mDatas.size() > 0) {
                rcvDrugRemind.setVisibility(View.VISIBLE);
                llyNone.setVisibility(View.GONE);
            } else {
                rcvDrugRemind.setVisibility(View.GONE);
                llyNone.setVisibility(View.VISIBLE);
            }

        } else if (mResp != null) {

            Toast.makeText(this, "" + mResp.getHeader().getMsg(), Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Note-entry dialog opened from onNotesClick; it sends the typed note for the plan held in
     * mExtPlanId.
     */
    class RoundCornerDialog extends Dialog implements View.OnClickListener {
        private ImageView ivClose;
        private EditText etNotes;
        private Button btnConfirm;

        public RoundCornerDialog(@NonNull Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_drug_remind_notes);
            Window window = getWindow();
            // A transparent window background lets the layout's own shape show at the corners.
            // Outside taps are ignored, so the dialog closes only through the close icon or the
            // confirm button.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置窗底透明
            setCanceledOnTouchOutside(false);//设置点击外部不消失
            //获取以下对象必须放到setContentView后面，否则报空指针
            ivClose = (ImageView) findViewById(R.id.iv_drug_close);
            etNotes = (EditText) findViewById(R.id.et_drug_notes);
            btnConfirm = (Button) findViewById(R.id.btn_confirm);

            ivClose.setOnClickListener(this);
            btnConfirm.setOnClickListener(this);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            getWindow().setAttributes(params);
        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.btn_confirm) {
                // The text is trimmed, so input of only spaces counts as empty and only produces a
                // prompt toast.
                String notes = etNotes.getText().toString().trim();
                if (TextUtils.isEmpty(notes)) {
                    Toast.makeText(DrugRemindListActivity.this, "请输入用药笔记", Toast.LENGTH_SHORT).show();
                } else {
                    showLoading();
                    updPharmacyNoticePresenter.updPharmacyNotice(DrugRemindListActivity.this, mExtPlanId, notes);

                    // The dialog closes at once; the outcome arrives later in
                    // onUpdPharmacyNoticeSuccess or showError.
                    dismiss();
                }
            } else if (viewId == R.id.iv_drug_close) {
                dismiss();
            }
        }
    }


}
