/*
 * Lists medication plan records as groups of plan items in a RecyclerView, and lets the user mark
 * an item as taken or attach a note to it. initDatas attaches both presenters to this fragment as
 * their view, builds the adapter over the shared mDatas list and requests the first page. Results
 * come back through onGetPharmacyPlanRecordsSuccess, which replaces the list. Item taps and the
 * note dialog store the target's group and child positions and updType in fields, then send an
 * update request. onUpdPharmacyNoticeSuccess reads those fields back to patch the local item in
 * place. Views are bound in onCreateView and released in onDestroyView.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.fragment.record;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.neusoft.dxhospitalpatient_drugguidancelib.R;
import com.neusoft.dxhospitalpatient_drugguidancelib.adapter.record.DrugRecordByDateAdapter;
import com.neusoft.dxhospitalpatient_drugguidancelib.contract.GetPharmacyPlanRecordsContract;
import com.neusoft.dxhospitalpatient_drugguidancelib.contract.UpdPharmacyNoticeContract;
import com.neusoft.dxhospitalpatient_drugguidancelib.presenter.GetPharmacyPlanRecordsPresenter;
import com.neusoft.dxhospitalpatient_drugguidancelib.presenter.UpdPharmacyNoticePresenter;
import com.niox.api1.tf.base.Page;
import com.niox.api1.tf.resp.GetPharmacyPlanRecordsResp;
import com.niox.api1.tf.resp.PharmacyPlanByCalendarDto;
import com.niox.api1.tf.resp.PharmacyPlanExtDto;
import com.niox.api1.tf.resp.UpdPharmacyNoticeResp;
import com.niox.base.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DrugByDateFragment extends BaseFragment implements GetPharmacyPlanRecordsContract.View, UpdPharmacyNoticeContract.View {


    @BindView(R.id.rcv_record_date)
    RecyclerView rcvRecordDate;
    Unbinder unbinder;
    @BindView(R.id.lly_none)
    LinearLayout llyNone;
    private DrugRecordByDateAdapter mAdapter;
    private ArrayList<PharmacyPlanByCalendarDto> mDatas;
    private GetPharmacyPlanRecordsResp mResp;
    private Page page;
    /**
     * Selects what onUpdPharmacyNoticeSuccess changes locally: 0 sets the item's plan status to 1
     * and 1 copies reMarkCache into its remark. Any other value leaves the list unchanged.
     */
    private int updType;
    /**
     * Group and child indexes into mDatas of the item being updated. They must still point to the
     * same item when the update callback runs, so mDatas must not be reloaded between the request
     * and its response.
     */
    private int mGroupPosition, mChildPosition;
    /**
     * Trimmed note text kept from the request until its success callback. The callback checks only
     * the response status and sets the local remark from this value.
     */
    private String reMarkCache;


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_drug_by_date;
    }

    @Override
    public void initDatas() {
        // Both presenters report back to this fragment through the Contract.View callbacks, so
        // each gets its listener before any request below is sent.
        getPharmacyPlanRecordsPresenter = new GetPharmacyPlanRecordsPresenter();
        getPharmacyPlanRecordsPresenter.setViewListener(this);
        updPharmacyNoticePresenter = new UpdPharmacyNoticePresenter();
        updPharmacyNoticePresenter.setViewListener(this);
        mDatas = new ArrayList<>();
        // The adapter holds the same list instance as mDatas. This is why later code clears and
        // refills mDatas rather than assigning a new list.
        mAdapter = new DrugRecordByDateAdapter(getActivity(), mDatas);
        mAdapter.setRecycleItemClickListener(new DrugRecordByDateAdapter.RecycleItemClickListener() {
            @Override
            public void onStateClick(int groupPos, int childPos) {
                showLoading();
                updType = 0;
                mGroupPosition = groupPos;
                mChildPosition = childPos;
                // updType and the positions are set before the request so the shared success
                // callback marks this item as taken. The request carries an empty remark.
                updPharmacyNoticePresenter.updPharmacyNotice(getActivity(), mDatas.get(groupPos).getPharmacyPlanExtDtos().get(childPos).getPlanExtId(), "");

            }

            @Override
            public void onNotesClick(int groupPos, int childPos) {
                mGroupPosition = groupPos;
                mChildPosition = childPos;
                new RoundCornerDialog(getActivity()).show();
            }
        });
        rcvRecordDate.setLayoutManager(new LinearLayoutManager(getActivity()));
        rcvRecordDate.setAdapter(mAdapter);

        // Requests page 1 with 10 entries per page, using type argument 1 and two null arguments.
        showLoading();
        page = new Page();
        page.pageSize = 10;
        page.pageNo = 1;
        getPharmacyPlanRecordsPresenter.getPharmacyPlanRecords(getActivity(), 1, null, null, page);
    }

    private static SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");

    /**
     * Moves DAY_OF_YEAR back by past days and formats the result as yyyyMMdd text. Calendar is
     * lenient by default, so a day below 1 rolls into the previous year. For example, past = 0
     * gives the current day, and a negative value gives a later day.
     */
    public static String getPastDate(int past) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - past);
        Date today = calendar.getTime();
        String result = formatter.format(today);
        return result;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields onto the root view returned by the superclass and keeps the
        // Unbinder for onDestroyView. initDatas uses rcvRecordDate, so it needs this binding in
        // place first.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields. A second call throws IllegalStateException from the binding
        // class.
        unbinder.unbind();
    }

    @Override
    public void showError(String message) {
        hideLoading();
        // Concatenating with "" makes a null message show as the text "null" instead of failing.
        Toast.makeText(getActivity(), "" + message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void complete() {

    }

    private int pageCount = 0;


    @Override
    public void onGetPharmacyPlanRecordsSuccess(GetPharmacyPlanRecordsResp resp) {
        // Hides the loading indicator shown before each request; showError does the same on
        // failure.
        hideLoading();
        // Treats status 0 in the response header as success. Any other status shows the header
        // message, and a null response shows an empty toast.
        if (resp != null && resp.getHeader().getStatus() == 0) {
            // Replaces the whole list with the response content rather than appending, so each
            // load shows only the latest result.
            mDatas.clear();
            mDatas.addAll(resp.getPharmacyPlanByCalendarDtos());
            // Switches between the list and the empty-state layout. An empty response hides the
            // RecyclerView and shows llyNone.
            if (mDatas.size() > 0) {
                rcvRecordDate.setVisibility(View.VISIBLE);
                llyNone.setVisibility(View.GONE);
            } else {
                rcvRecordDate.setVisibility(View.GONE);
                llyNone.setVisibility(View.VISIBLE);
            }
            mAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(getActivity(), "" + (resp != null ? resp.getHeader().getMsg() : ""), Toast.LENGTH_SHORT).show();
        }
    }


    GetPharmacyPlanRecordsPresenter getPharmacyPlanRecordsPresenter;
    UpdPharmacyNoticePresenter updPharmacyNoticePresenter;

    @Override
    public void onUpdPharmacyNoticeSuccess(UpdPharmacyNoticeResp resp) {
        hideLoading();
        if (resp != null && resp.getHeader().getStatus() == 0) {
            // Uses the type and positions stored when the request was sent, and patches the one
            // local item instead of fetching the list again.
            if (updType == 0) {
                //已服用
                mDatas.get(mGroupPosition).getPharmacyPlanExtDtos().get(mChildPosition).setPlanStatus(1);
                mAdapter.notifyDataSetChanged();

            } else if (updType == 1) {
                //笔记
                mDatas.get(mGroupPosition).getPharmacyPlanExtDtos().get(mChildPosition).setRemark(reMarkCache);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            Toast.makeText(getActivity(), "" + (resp != null ? resp.getHeader().getMsg() : ""), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Note-entry dialog built from dialog_drug_remind_notes. Confirm sends the trimmed text for
     * the item at mGroupPosition and mChildPosition.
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
            //设置背景为透明
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Touches outside the dialog do not dismiss it. It closes through the close icon, the
            // confirm button or the back key.
            setCanceledOnTouchOutside(false);
            ivClose = findViewById(R.id.iv_drug_close);
            etNotes = findViewById(R.id.et_drug_notes);
            btnConfirm = findViewById(R.id.btn_confirm);
            ivClose.setOnClickListener(this);
            btnConfirm.setOnClickListener(this);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            getWindow().setAttributes(params);
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.btn_confirm) {
                // Text that is empty after trimming only shows a toast and sends nothing.
                if (TextUtils.isEmpty(etNotes.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "请输入用药笔记", Toast.LENGTH_SHORT).show();

                } else {
                    showLoading();
                    // Sets updType and reMarkCache before the request so the success callback can
                    // write the same trimmed text into the local item.
                    updType = 1;
                    reMarkCache = etNotes.getText().toString().trim();
                    updPharmacyNoticePresenter.updPharmacyNotice(getActivity(), mDatas.get(mGroupPosition).getPharmacyPlanExtDtos().get(mChildPosition).getPlanExtId(), etNotes.getText().toString().trim());

                }
                // Runs in both branches, so the dialog closes even when the note was empty.
                dismiss();
            } else if (id == R.id.iv_drug_close) {
                dismiss();
            }
        }
    }
}
