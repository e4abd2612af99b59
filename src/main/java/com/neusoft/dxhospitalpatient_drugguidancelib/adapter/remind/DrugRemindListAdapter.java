/*
 * Binds each medication-reminder record in the supplied list to a row of item_drug_remind_body and
 * forwards row taps to a caller-supplied listener. onCreateViewHolder inflates a row, and the
 * holder looks up its views once. onBindViewHolder then fills them from the record at that
 * position: it turns compact timestamps into hour:minute text and picks which state panel, notes
 * area and picture to show. The holder routes taps on the write-notes area, the two state buttons
 * and the picture to the listener, so setRecycleItemClickListener must be called before any row
 * can be tapped.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.adapter.remind;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.neusoft.dxhospitalpatient_drugguidancelib.R;
import com.niox.api1.tf.resp.PharmacyNoticesDto;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DrugRemindListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * The caller's list is held by reference, not copied, and getItemCount and onBindViewHolder
     * read it directly. Changes the caller makes reach the screen once the adapter is notified.
     */
    private List<PharmacyNoticesDto> mDatas;
    /**
     * Stays null until setRecycleItemClickListener is called; the holder's onClick calls it
     * without a check.
     */
    private RecycleItemClickListener listener;

    public DrugRemindListAdapter(Context context, List<PharmacyNoticesDto> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_drug_remind_body, parent, false);
        return new DrugRemindListHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are recycled, so each view whose text or visibility varies is set in every
        // branch below. Leaving one unset would show the previous record's state.
        PharmacyNoticesDto dto = mDatas.get(position);
        DrugRemindListHolder vh = (DrugRemindListHolder) holder;
        try {
            // If planTime fails to parse, the exception is logged and the time text blanked.
            vh.tv_plan_time.setText(""+strToDateFormat(dto.getPlanTime()));
        } catch (ParseException e) {
            e.printStackTrace();
            vh.tv_plan_time.setText("");
        }
        // String concatenation turns a null patient name into the text "null" rather than
        // throwing.
        vh.tv_username.setText(""+dto.getPatientName());
        // Dose and unit are joined with no space, so dose 5 with unit mg gives "<drug> 5mg".
        vh.tv_drug_name.setText(dto.getDrugName()+" "+dto.getDose()+dto.getDoseUnit());
        // An empty or null remark hides the remark line instead of leaving a blank gap.
        if (TextUtils.isEmpty(dto.getRemark())){
            vh.tv_remark.setVisibility(View.GONE);
        }else {
            vh.tv_remark.setVisibility(View.VISIBLE);
            vh.tv_remark.setText(dto.getRemark());
        }
        if (dto.getPlanStatus()==0){//未用药

            // Only isOutTime 0 offers the use-drug button; any other value shows the overtime
            // panel. Exactly one of the three state views is visible in every branch.
            if (dto.getIsOutTime()==0){//未超时
                vh.lly_overtime.setVisibility(View.GONE);
                vh.btn_use_drug.setVisibility(View.VISIBLE);
                vh.lly_used_drug.setVisibility(View.GONE);
            }else {//超时
                vh.lly_overtime.setVisibility(View.VISIBLE);
                vh.btn_use_drug.setVisibility(View.GONE);
                vh.lly_used_drug.setVisibility(View.GONE);
            }
        }else {//已用药
            // The visibility calls run before the parse, so they still apply when factTime fails
            // to parse. The used-time text then shows the label alone.
            try {
                vh.lly_overtime.setVisibility(View.GONE);
                vh.btn_use_drug.setVisibility(View.GONE);
                vh.lly_used_drug.setVisibility(View.VISIBLE);
                vh.tv_used_time.setText("已用药："+strToDateFormat(dto.getFactTime()));
            } catch (ParseException e) {
                e.printStackTrace();
                vh.tv_used_time.setText("已用药：");
            }
        }

        // With no extra note, the write-notes entry is shown; once a note exists it is displayed
        // and the entry is hidden, so only one of the two is ever visible.
        if (TextUtils.isEmpty(dto.getExtRemark())){
            vh.lly_notes.setVisibility(View.GONE);
            vh.lly_write_notes.setVisibility(View.VISIBLE);
        }else {
            vh.lly_notes.setVisibility(View.VISIBLE);
            vh.lly_write_notes.setVisibility(View.GONE);
            vh.tv_notes.setText(dto.getExtRemark());
        }

        if (TextUtils.isEmpty(dto.getPic())){
            vh.iv_pic.setVisibility(View.GONE);
        }else {
            vh.iv_pic.setVisibility(View.VISIBLE);
            //加载网络图片
            Glide.with(mContext).load(dto.getPic()).into(vh.iv_pic);
        }


    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Strictly parses a 14-digit timestamp and returns hour:minute text, so a value ending in
     * 083000 gives 08:30. With leniency off, an out-of-range field such as minute 61 raises
     * ParseException instead of rolling over, and the caller catches it. The formatters are
     * created on each call, so no SimpleDateFormat instance, which is not thread-safe, is shared.
     */
    public static String strToDateFormat(String date) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        formatter.setLenient(false);
        Date newDate = formatter.parse(date);
        SimpleDateFormat formatter1 = new SimpleDateFormat("HH:mm");
        return formatter1.format(newDate);
    }

    /**
     * Each callback receives the adapter position of the tapped row; onStateClick also receives 0
     * from the use-drug button and 1 from the overtime button.
     */
    public interface RecycleItemClickListener {
        void onNotesClick(int position); //点击事件

        void onPicClick(int position);

        void onStateClick(int position,int mState);

    }

    public void setRecycleItemClickListener(RecycleItemClickListener mRecycleItemClickListener) {
        listener = mRecycleItemClickListener;
    }

    class DrugRemindListHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private TextView tv_plan_time, tv_username, tv_drug_name, tv_remark, tv_used_time,tv_notes;
        private Button btn_use_drug, btn_overtime_drug;
        private LinearLayout lly_used_drug, lly_overtime, lly_write_notes,lly_notes;
        private ImageView iv_pic;

        public DrugRemindListHolder(View itemView) {
            super(itemView);
            tv_plan_time = (TextView) itemView.findViewById(R.id.tv_plan_time);
            tv_username = (TextView) itemView.findViewById(R.id.tv_username);
            tv_drug_name = (TextView) itemView.findViewById(R.id.tv_drug_name);
            tv_remark = (TextView) itemView.findViewById(R.id.tv_remark);
            tv_used_time = (TextView) itemView.findViewById(R.id.tv_used_time);

            btn_use_drug = (Button) itemView.findViewById(R.id.btn_use_drug);
            lly_used_drug = (LinearLayout) itemView.findViewById(R.id.lly_used_drug);
            lly_overtime = (LinearLayout) itemView.findViewById(R.id.lly_overtime);
            lly_write_notes = (LinearLayout) itemView.findViewById(R.id.lly_write_notes);
            lly_notes = (LinearLayout) itemView.findViewById(R.id.lly_notes);
            btn_overtime_drug = (Button) itemView.findViewById(R.id.btn_overtime_drug);

            tv_notes = (TextView) itemView.findViewById(R.id.tv_notes);
            iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);

            lly_write_notes.setOnClickListener(this);
            btn_use_drug.setOnClickListener(this);
            btn_overtime_drug.setOnClickListener(this);
            iv_pic.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Dispatches on the clicked view's id. The position is read at tap time, so it
            // reflects inserts or removals made since the row was bound.
            int i = view.getId();
            if (i == R.id.lly_write_notes) {
                listener.onNotesClick(getAdapterPosition());

            } else if (i == R.id.btn_use_drug) {
                listener.onStateClick(getAdapterPosition(), 0);

            } else if (i == R.id.btn_overtime_drug) {
                listener.onStateClick(getAdapterPosition(), 1);

            } else if (i == R.id.iv_pic) {
                listener.onPicClick(getAdapterPosition());

            }
        }

    }
}
