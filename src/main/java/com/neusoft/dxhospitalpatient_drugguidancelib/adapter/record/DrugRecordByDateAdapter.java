/*
 * Shows medication records grouped by day. Each outer row holds a date header and a nested
 * RecyclerView whose rows come from DrugRecordByDateItemAdapter. Binding a day parses its plan
 * date into a dashed form and hands that day's record list to a fresh inner adapter. Inner clicks
 * are wrapped, so the outer RecycleItemClickListener receives both the day's position and the
 * record's position within that day.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.adapter.record;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.dxhospitalpatient_drugguidancelib.R;
import com.niox.api1.tf.resp.PharmacyPlanByCalendarDto;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 按日期排列，用药记录列表Adapter
 */

public class DrugRecordByDateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * 数据
     */
    private List<PharmacyPlanByCalendarDto> mDatas;

    /**
     * 构造函数
     *
     * @param context
     * @param datas
     */
    public DrugRecordByDateAdapter(Context context, List<PharmacyPlanByCalendarDto> datas) {
        this.mContext = context;
        // Kept as passed; each element's getPharmacyPlanExtDtos list becomes one inner adapter's
        // data.
        this.mDatas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_drug_date_body, parent, false);
        RecyclerView.ViewHolder vh = new DrugRecordByDateHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // 数据
        PharmacyPlanByCalendarDto dto = mDatas.get(position);
        DrugRecordByDateHolder vh = (DrugRecordByDateHolder) holder;

        // 日期
        try {
            // On a parse failure the date text is blanked, not left as this recycled holder had it.
            vh.tv_date.setText("" + strToDateFormat(dto.getPlanDate()));
        } catch (ParseException e) {
            e.printStackTrace();
            vh.tv_date.setText("");
        }

        // 设置adapter
        DrugRecordByDateItemAdapter adapter = new DrugRecordByDateItemAdapter(mContext, dto.getPharmacyPlanExtDtos());
        adapter.setRecycleItemClickListener(new DrugRecordByDateItemAdapter.RecycleItemClickListener() {
            @Override
            public void onStateClick(int pos) {
                // The group index is the position captured at bind time. The outer listener field
                // is read at click time and must be set by then.
                listener.onStateClick(position, pos);
            }

            @Override
            public void onNotesClick(int pos) {
                listener.onNotesClick(position, pos);
            }
        });
        // The nested list lays out no rows without a layout manager, and one is set on each bind
        // as well.
        vh.rcv_list.setLayoutManager(new LinearLayoutManager(mContext));
        vh.rcv_list.setAdapter(adapter);

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class DrugRecordByDateHolder extends RecyclerView.ViewHolder {

        // 日期
        private TextView tv_date;
        // 数据列表
        private RecyclerView rcv_list;

        public DrugRecordByDateHolder(View itemView) {
            super(itemView);
            // 数据列表
            rcv_list = (RecyclerView) itemView.findViewById(R.id.rcv_list);
            // 日期
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
        }

    }

    /**
     * 将日期转化为yyyy-MM-dd格式
     *
     * @param date
     * @return
     * @throws ParseException
     */
    public static String strToDateFormat(String date) throws ParseException {

        // Strictly parses an eight-digit year, month and day value and rewrites its 4-2-2 digit
        // groups as yyyy-MM-dd. An invalid field such as day 32 throws ParseException.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        formatter.setLenient(false);
        Date newDate = formatter.parse(date);
        formatter = new SimpleDateFormat("yyyy-MM-dd");

        String dateStr = formatter.format(newDate);

        return dateStr;

    }

    /**
     * 回调接口
     */
    private RecycleItemClickListener listener;

    public void setRecycleItemClickListener(RecycleItemClickListener mRecycleItemClickListener) {
        this.listener = mRecycleItemClickListener;
    }

    /**
     * Reports the day's index in mDatas and the record's index inside that day's list.
     */
    public interface RecycleItemClickListener {
        void onStateClick(int groupPosition, int childPosition);

        void onNotesClick(int groupPosition, int childPosition);
    }

}
