/*
 * Lists medication plan records in an ExpandableListView, with a supplement action and a note
 * dialog on each child item. initDatas wires both presenters to this fragment and builds the
 * adapter over mDatas. It keeps every group expanded and requests all records with type argument 2
 * and no page. A successful update does not patch the local item; onUpdPharmacyNoticeSuccess
 * fetches the whole list again, so only the note dialog needs the stored positions. Views are
 * bound in onCreateView and released in onDestroyView.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.fragment.record;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.neusoft.dxhospitalpatient_drugguidancelib.R;
import com.neusoft.dxhospitalpatient_drugguidancelib.adapter.record.DrugRecordByDrugAdapter;
import com.neusoft.dxhospitalpatient_drugguidancelib.contract.GetPharmacyPlanRecordsContract;
import com.neusoft.dxhospitalpatient_drugguidancelib.contract.UpdPharmacyNoticeContract;
import com.neusoft.dxhospitalpatient_drugguidancelib.presenter.GetPharmacyPlanRecordsPresenter;
import com.neusoft.dxhospitalpatient_drugguidancelib.presenter.UpdPharmacyNoticePresenter;
import com.niox.api1.tf.resp.GetPharmacyPlanRecordsResp;
import com.niox.api1.tf.resp.PharmacyPlanByDrugUserDto;
import com.niox.api1.tf.resp.PharmacyPlanExtDto;
import com.niox.api1.tf.resp.UpdPharmacyNoticeResp;
import com.niox.base.BaseFragment;

import java.util.ArrayList;

public class DrugByDrugFragment extends BaseFragment implements GetPharmacyPlanRecordsContract.View, UpdPharmacyNoticeContract.View {

    @BindView(R.id.elv_by_drug)
    ExpandableListView elvByDrug;
    Unbinder unbinder;
    @BindView(R.id.lly_none)
    LinearLayout llyNone;
    private DrugRecordByDrugAdapter mAdapter;
    private ArrayList<PharmacyPlanByDrugUserDto> mDatas;
    private GetPharmacyPlanRecordsResp mResp;
    /**
     * Positions of the item whose note dialog is open. Only onDrugNoteClicked sets them, and the
     * dialog's confirm button reads them.
     */
    private int mGroupPosition, mChildPosition;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_drug_by_drug;
    }

    @Override
    public void initDatas() {
        getPharmacyPlanRecordsPresenter = new GetPharmacyPlanRecordsPresenter();
        getPharmacyPlanRecordsPresenter.setViewListener(this);
        updPharmacyNoticePresenter = new UpdPharmacyNoticePresenter();
        updPharmacyNoticePresenter.setViewListener(this);

        mDatas = new ArrayList<>();
        mAdapter = new DrugRecordByDrugAdapter(getActivity(), mDatas);
        mAdapter.setOnChildItemClickListener(new DrugRecordByDrugAdapter.OnChildItemClickListener() {
            @Override
            public void onDrugSupplementClicked(DrugRecordByDrugAdapter adapter, int groupPosition, int childPosition) {
                showLoading();
                updPharmacyNoticePresenter.updPharmacyNotice(getActivity(), mDatas.get(groupPosition).getPharmacyPlanExtDtos().get(childPosition).getPlanExtId(), "");
            }

            @Override
            public void onDrugNoteClicked(DrugRecordByDrugAdapter adapter, int groupPosition, int childPosition) {
                mGroupPosition = groupPosition;
                mChildPosition = childPosition;
                new RoundCornerDialog(getActivity()).show();
            }
        });
        // Removes the default expand/collapse arrow, in line with the group clicks consumed below.
        elvByDrug.setGroupIndicator(null);
        elvByDrug.setAdapter(mAdapter);
        elvByDrug.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                return false;
            }
        });
        elvByDrug.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                // consume group clicks so groups cannot be collapsed
                return true;
            }
        });

        showLoading();
        // Loads every record in one request: type argument 2, two null arguments and a null page.
        getPharmacyPlanRecordsPresenter.getPharmacyPlanRecords(getActivity(), 2, null, null, null);
    }


    GetPharmacyPlanRecordsPresenter getPharmacyPlanRecordsPresenter;
    UpdPharmacyNoticePresenter updPharmacyNoticePresenter;

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds elvByDrug and llyNone onto the root view from the superclass. initDatas uses
        // elvByDrug, so this binding must already be in place.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    private void initView() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views. A second call throws IllegalStateException.
        unbinder.unbind();
    }


    @Override
    public void onGetPharmacyPlanRecordsSuccess(GetPharmacyPlanRecordsResp resp) {
        hideLoading();
        // Treats header status 0 as success. Otherwise it shows the header message, or an empty
        // toast when resp is null.
        if (resp != null && resp.getHeader().getStatus() == 0) {
            // Clears and refills the list instance the adapter already holds instead of assigning
            // a new one.
            mDatas.clear();
            mDatas.addAll(resp.getPharmacyPlanByDrugUserDtos());
            if (mDatas.size() > 0) {
                elvByDrug.setVisibility(View.VISIBLE);
                llyNone.setVisibility(View.GONE);
            } else {
                elvByDrug.setVisibility(View.GONE);
                llyNone.setVisibility(View.VISIBLE);
            }
            // Groups are expanded after the adapter is notified, so indexes 0 to size-1 refer to
            // the new data. Because group clicks are consumed, this loop is the only place groups
            // open.
            mAdapter.notifyDataSetChanged();
            for (int i = 0; i < mDatas.size(); i++) {
                elvByDrug.expandGroup(i);
            }
        } else {
            Toast.makeText(getActivity(), "" + (resp != null ? resp.getHeader().getMsg() : ""), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showError(String message) {
        hideLoading();
        // Concatenating with "" makes a null message show as the text "null".
        Toast.makeText(getActivity(), "" + message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void complete() {

    }


    @Override
    public void onUpdPharmacyNoticeSuccess(UpdPharmacyNoticeResp resp) {
        hideLoading();
        if (resp != null && resp.getHeader().getStatus() == 0) {
            // Hides loading and shows it again because the list is fetched again here. A changed
            // status or note therefore comes from the server rather than from a local edit.
            showLoading();
            getPharmacyPlanRecordsPresenter.getPharmacyPlanRecords(getActivity(), 2, null, null, null);
        } else {
            Toast.makeText(getActivity(), "" + (resp != null ? resp.getHeader().getMsg() : ""), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Note-entry dialog. Confirm sends the trimmed text for the item at mGroupPosition and
     * mChildPosition, and the success callback then reloads the list.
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

            // Touches outside the dialog do not close it; the close icon, the confirm button or
            // the back key do.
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
                // A note that is empty after trimming shows a toast and sends no request.
                if (TextUtils.isEmpty(etNotes.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "请输入用药笔记", Toast.LENGTH_SHORT).show();
                } else {
                    showLoading();
                    updPharmacyNoticePresenter.updPharmacyNotice(getActivity(), mDatas.get(mGroupPosition).getPharmacyPlanExtDtos().get(mChildPosition).getPlanExtId(), etNotes.getText().toString().trim());
                }

                // Runs in both branches, so the dialog closes even after the empty-note toast.
                dismiss();
            } else if (id == R.id.iv_drug_close) {
                dismiss();
            }
        }
    }
}
