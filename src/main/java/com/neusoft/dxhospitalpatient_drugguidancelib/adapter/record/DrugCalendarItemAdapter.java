/*
 * Binds medication-plan records to the rows of a calendar list in a RecyclerView. Each row shows
 * the take time cut to hours and minutes, the patient, drug and dose, a status icon and an
 * optional note. onCreateViewHolder inflates a row, and its holder looks up the views once and
 * handles clicks on the action text and the note icon. onBindViewHolder refills those views from
 * the record at the position each time a holder is reused. Clicks go to the
 * RecycleItemClickListener with the holder's adapter position, and setEditBtn shows or hides the
 * note icon on every row by forcing a rebind.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.adapter.record;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.dxhospitalpatient_drugguidancelib.R;
import com.niox.api1.tf.resp.PharmacyPlanExtDto;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 日历，用药记录列表Adapter
 */

public class DrugCalendarItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used only to get the LayoutInflater for new rows.
     */
    private Context mContext;
    /**
     * 数据
     */
    private List<PharmacyPlanExtDto> mDatas;
    /**
     * 是否显示“编辑”按钮
     */
    private boolean isShowEdit = true;

    /**
     * 构造函数
     *
     * @param context
     * @param datas
     */
    public DrugCalendarItemAdapter(Context context, List<PharmacyPlanExtDto> datas) {
        this.mContext = context;
        // The list is kept as passed, not copied, so after the caller changes it a notify call is
        // needed for the rows to follow.
        this.mDatas = datas;
    }

    /**
     * 设置“编辑”按钮
     *
     * @param isExpand
     */
    public void setEditBtn(boolean isExpand) {
        isShowEdit = isExpand;
        // Rebinds every row, because the icon's visibility is applied only in onBindViewHolder.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_drug_calendar, parent, false);
        RecyclerView.ViewHolder vh = new DrugCalendarItemHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        DrugCalendarItemHolder vh = (DrugCalendarItemHolder) holder;

        // 数据
        PharmacyPlanExtDto dto = mDatas.get(position);

        // 服药时间
        try {
            // An unparseable take time blanks the time, so a recycled holder shows no other
            // record's. The "" + prefix turns a null into the text "null".
            vh.tv_date.setText("" + strToDateFormat(dto.getTakeTime()));
        } catch (ParseException e) {
            e.printStackTrace();
            vh.tv_date.setText("");
        }
        // 用户名
        vh.tv_user_name.setText("" + dto.getPatientName());
        // 药名
        vh.tv_drug_name.setText("" + dto.getDrugName());
        // 用量
        vh.tv_unit.setText(dto.getDrugDose() + dto.getDrugUnit());

        // Status picks the icon and what the single action text says: 0 gives a red icon and a
        // sign-after action, 2 a yellow icon and a confirm action, and 1 a green icon with the
        // action hidden. Both actions reach onStateClick, so the listener tells them apart by the
        // record's status.
        if (dto.getPlanStatus() == 0) {
            // 未用药
            vh.tv_drug_supplement.setText("用药补签");
            vh.tv_drug_supplement.setVisibility(View.VISIBLE);
            vh.iv_drug_state.setImageResource(R.drawable.drug_red);

        } else if (dto.getPlanStatus() == 1) {
            // 已用药
            vh.tv_drug_supplement.setVisibility(View.INVISIBLE);
            // INVISIBLE keeps the action's space in the layout and also stops it receiving clicks.
            vh.iv_drug_state.setImageResource(R.drawable.drug_green);

        } else if (dto.getPlanStatus() == 2) {
            // 待用药
            vh.tv_drug_supplement.setText("确认用药");
            vh.tv_drug_supplement.setVisibility(View.VISIBLE);
            vh.iv_drug_state.setImageResource(R.drawable.drug_yellow);
        }

        // A null or zero-length remark hides the whole note bar.
        if (TextUtils.isEmpty(dto.getRemark())) {
            // 没有特殊说明
            vh.lly_notes.setVisibility(View.GONE);
        } else {
            // 有特殊说明
            vh.lly_notes.setVisibility(View.VISIBLE);
            vh.tv_note.setText(dto.getRemark());
        }

        // note编辑按钮是否显示
        if (isShowEdit) {
            // The edit icon follows only the adapter-wide flag, not whether this record has a
            // remark.
            vh.iv_notes.setVisibility(View.VISIBLE);
        } else {
            vh.iv_notes.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Non-static inner class, so onClick can reach the adapter's listener field.
     */
    class DrugCalendarItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        // 时间
        private TextView tv_date;
        // 名字
        private TextView tv_user_name;
        // 药名
        private TextView tv_drug_name;
        // 用量
        private TextView tv_unit;
        // 服药状态（未用药，已用药，待用药）
        private ImageView iv_drug_state;
        // 用药补签
        private TextView tv_drug_supplement;
        // 编辑note
        private ImageView iv_notes;
        // note栏
        private LinearLayout lly_notes;
        // 特殊说明
        private TextView tv_note;

        public DrugCalendarItemHolder(View itemView) {
            super(itemView);
            // 时间
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            // 名字
            tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
            // 药名
            tv_drug_name = (TextView) itemView.findViewById(R.id.tv_drug_name);
            // 用量
            tv_unit = (TextView) itemView.findViewById(R.id.tv_unit);
            // 服药状态（未用药，已用药，待用药）
            iv_drug_state = (ImageView) itemView.findViewById(R.id.iv_drug_state);
            // 用药补签
            tv_drug_supplement = (TextView) itemView.findViewById(R.id.tv_drug_supplement);
            // 编辑note
            iv_notes = (ImageView) itemView.findViewById(R.id.iv_notes);
            // 特殊说明
            tv_note = (TextView) itemView.findViewById(R.id.tv_note);
            // note栏
            lly_notes = (LinearLayout) itemView.findViewById(R.id.lly_notes);

            // One handler serves both views, and onClick tells them apart by view id.
            tv_drug_supplement.setOnClickListener(this);
            iv_notes.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            int i = view.getId();
            if (i == R.id.tv_drug_supplement) {
                // The position is read at click time, so it reflects inserts or removals since
                // binding. The listener must be set before the first click, because it is called
                // without a check.
                listener.onStateClick(getAdapterPosition());
            } else if (i == R.id.iv_notes) {
                listener.onNotesClick(getAdapterPosition());
            }
        }
    }

    /**
     * 回调接口
     */
    private RecycleItemClickListener listener;

    public void setRecycleItemClickListener(RecycleItemClickListener mRecycleItemClickListener) {
        this.listener = mRecycleItemClickListener;
    }

    /**
     * Receives a position in mDatas, and the record's status decides what a state click means.
     */
    public interface RecycleItemClickListener {
        void onStateClick(int pos);

        void onNotesClick(int pos);
    }

    /**
     * 将日期格式化
     *
     * @param date
     * @return
     * @throws ParseException
     */
    public static String strToDateFormat(String date) throws ParseException {
        // Parses a 14-digit year-to-second timestamp and returns only its hour and minute; for
        // example, a value ending in 083000 gives 08:30.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        // Non-lenient parsing throws ParseException for an out-of-range field such as month 13,
        // instead of rolling it into the next year.
        formatter.setLenient(false);
        Date newDate = formatter.parse(date);
        // Both formatters use the default time zone, so the hour and minute come back as written
        // in the input.
        formatter = new SimpleDateFormat("HH:mm");
        String timeDate = formatter.format(newDate);
        return timeDate;
    }
}
