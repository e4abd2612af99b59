/*
 * Fills the rows of the nested list inside one day of the by-date record view, one row per
 * medication-plan record. Each row shows the take time, patient, drug and dose, a coloured status
 * word and a note area. Holders look up their views once and route clicks on the action text and
 * the note icon to RecycleItemClickListener by adapter position. DrugRecordByDateAdapter creates
 * one of these adapters per day and lifts those positions into day and record pairs.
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
 * 按日期排列，用药记录列表Adapter
 */

public class DrugRecordByDateItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * 数据
     */
    private List<PharmacyPlanExtDto> mDatas;

    /**
     * 构造函数
     *
     * @param context
     * @param datas
     */
    public DrugRecordByDateItemAdapter(Context context, List<PharmacyPlanExtDto> datas) {
        this.mContext = context;
        // Kept as passed; it is the day's list from the outer record and is read on every bind.
        this.mDatas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_drug_date_item_body, parent, false);
        RecyclerView.ViewHolder vh = new DrugRecordByDateItemHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // 数据
        PharmacyPlanExtDto dto = mDatas.get(position);
        // The cast holds because onCreateViewHolder builds only this holder type.
        DrugRecordByDateItemHolder vh = (DrugRecordByDateItemHolder) holder;

        // 服药时间
        try {
            // An unparseable take time blanks the time, so a recycled holder shows no other
            // record's. "" + turns a null into "null".
            vh.tv_date.setText("" + strToDateFormat(dto.getTakeTime()));
        } catch (ParseException e) {
            e.printStackTrace();
            vh.tv_date.setText("");
        }
        // 名字
        vh.tv_user_name.setText("" + dto.getPatientName());
        // 药名
        vh.tv_drug_name.setText("" + dto.getDrugName());
        // 用量
        vh.tv_unit.setText(dto.getDrugDose() + dto.getDrugUnit());

        // Status sets both a coloured word and the action text: 0 shows "not taken" in orange with
        // a sign-after action, 1 shows "taken" in the primary colour with no action, and 2 shows
        // "pending" in red with a confirm action. The two actions share one view and one callback,
        // so onStateClick must check the record's status.
        if (dto.getPlanStatus() == 0) {
            // 未用药
            vh.tv_drug_supplement.setText("用药补签");
            vh.tv_drug_supplement.setVisibility(View.VISIBLE);
            vh.tv_state.setText("未用药");
            vh.tv_state.setTextColor(mContext.getResources().getColor(R.color.main_color_orange));

        } else if (dto.getPlanStatus() == 1) {
            // 已用药
            vh.tv_drug_supplement.setVisibility(View.INVISIBLE);
            vh.tv_state.setText("已用药");
            vh.tv_state.setTextColor(mContext.getResources().getColor(R.color.primary_color));

        } else if (dto.getPlanStatus() == 2) {
            // 待用药
            vh.tv_drug_supplement.setText("确认用药");
            vh.tv_drug_supplement.setVisibility(View.VISIBLE);
            vh.tv_state.setText("待用药");
            vh.tv_state.setTextColor(mContext.getResources().getColor(R.color.color_statu_red));
        }

        // The note icon and note bar swap places: with no remark the icon shows and the bar is
        // gone. With a remark the bar shows its text and the icon is hidden, so onNotesClick can
        // only come from a record without a remark.
        if (TextUtils.isEmpty(dto.getRemark())) {
            // 没有特殊说明
            vh.iv_notes.setVisibility(View.VISIBLE);
            vh.lly_notes.setVisibility(View.GONE);
        } else {
            // 有特殊说明
            vh.iv_notes.setVisibility(View.INVISIBLE);
            vh.lly_notes.setVisibility(View.VISIBLE);
            vh.tv_note.setText(dto.getRemark());
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Inner class, so onClick can reach the adapter's listener.
     */
    class DrugRecordByDateItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        // 时间
        private TextView tv_date;
        // 名字
        private TextView tv_user_name;
        // 药名
        private TextView tv_drug_name;
        // 用量
        private TextView tv_unit;
        // 服药状态（未用药，已用药，待用药）
        private TextView tv_state;
        // 用药补签
        private TextView tv_drug_supplement;
        // 编辑note
        private ImageView iv_notes;
        // note栏
        private LinearLayout lly_notes;
        // 特殊说明
        private TextView tv_note;

        public DrugRecordByDateItemHolder(View itemView) {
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
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
            // 用药补签
            tv_drug_supplement = (TextView) itemView.findViewById(R.id.tv_drug_supplement);
            // 编辑note
            iv_notes = (ImageView) itemView.findViewById(R.id.iv_notes);
            // 特殊说明
            tv_note = (TextView) itemView.findViewById(R.id.tv_note);
            // note栏
            lly_notes = (LinearLayout) itemView.findViewById(R.id.lly_notes);

            tv_drug_supplement.setOnClickListener(this);
            iv_notes.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int i = view.getId();
            if (i == R.id.tv_drug_supplement) {
                // The position is read at click time, so it follows changes since binding. The
                // listener must be set before the first click, because it is called unchecked.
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
     * The position is an index into this day's list; the outer adapter adds the day index.
     */
    public interface RecycleItemClickListener {
        void onStateClick(int pos);

        void onNotesClick(int pos);
    }


    /**
     * 将日期转化为HH:mm格式
     *
     * @param date
     * @return
     * @throws ParseException
     */
    public static String strToDateFormat(String date) throws ParseException {

        // Parses a 14-digit year-to-second take time strictly and keeps only the hour and minute,
        // so a value ending in 213000 gives 21:30. Out-of-range fields throw ParseException.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        formatter.setLenient(false);
        Date newDate = formatter.parse(date);
        // Both formatters use the default time zone, so the digits come back unchanged.
        formatter = new SimpleDateFormat("HH:mm");

        String dateStr = formatter.format(newDate);

        return dateStr;

    }
}
