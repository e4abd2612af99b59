/*
 * Shows up to three of the supplied medication reminders as compact rows of item_tody_drug, each
 * with patient, drug, dose, planned time and a status tag. onBindViewHolder formats the planned
 * time. For untaken doses it calls timeStr, which writes a remaining-or-overdue countdown and
 * colours the tag; taken doses get a fixed label. A tap on the row container is forwarded as its
 * position to the listener, which must be set through setRecycleItemClickListener before rows are
 * tapped.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.adapter.remind;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.dxhospitalpatient_drugguidancelib.R;
import com.niox.api1.tf.resp.PharmacyNoticesDto;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DrugRemindTodayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<PharmacyNoticesDto> mDatas;
    private RecycleItemClickListener listener;

    public DrugRemindTodayAdapter(Context context, List<PharmacyNoticesDto> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_tody_drug, parent, false);
        return new DrugRemindTodayHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PharmacyNoticesDto dto = mDatas.get(position);
        DrugRemindTodayHolder vh = (DrugRemindTodayHolder) holder;
        vh.tv_name.setText(""+dto.getPatientName());
        vh.tv_drug_name.setText(""+dto.getDrugName());
        vh.tv_unit.setText(dto.getDose()+dto.getDoseUnit());
        // A planTime that fails to parse throws at the first line; the time and state are then
        // blanked, so a reused row shows no other dose's.
        try {
            vh.tv_time.setText(""+strToDateFormat(dto.getPlanTime()));
            // planStatus 0 means not yet taken, as in DrugRemindListAdapter; any other value is
            // shown as taken. That branch also resets the text colour and background a countdown
            // may have left on a recycled row.
            if (dto.getPlanStatus()==0){
                timeStr(vh.tv_state,dto.getPlanTime());
            }else {
                vh.tv_state.setText("已用药");
                vh.tv_state.setTextColor(mContext.getResources().getColor(R.color.primary_color));
                vh.tv_state.setBackgroundResource(R.color.white);
            }

        } catch (ParseException e) {
            e.printStackTrace();
            vh.tv_time.setText("");
            vh.tv_state.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // Caps the row count at three, so only the first three records appear: a list of five
        // gives three rows, and an empty list gives none.
        return (mDatas.size()<=3?mDatas.size():3);
    }

    public static String strToDateFormat(String date) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        formatter.setLenient(false);
        Date newDate = formatter.parse(date);
        SimpleDateFormat formatter1 = new SimpleDateFormat("HH:mm");
        return formatter1.format(newDate);
    }

    /**
     * 显示剩余或超时的XX时XX分
     */
    private String timeStr(TextView tv, String date) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        formatter.setLenient(false);
        Date newDate = formatter.parse(date);
        // The countdown is measured against the device clock at bind time, so it changes only when
        // the row is bound again.
        Date nowDate = new Date();
        // time is now minus the planned time, so a positive value means overdue, and zero or
        // negative means time remains (zero shows 剩余0分).
        long time = nowDate.getTime()-newDate.getTime();
        long timeAbs = Math.abs(time);
        // Hours are taken modulo one day, so whole days are dropped. For example, 90 minutes left
        // gives timeAbs 5,400,000 ms, hours 1 and minutes 30, shown as 剩余1时30分, while 26 h 30 min
        // overdue shows 超时2时30分.
        long hours = timeAbs % 86400000L / 3600000L;
        long minutes = timeAbs % 3600000L / 60000L;
        if (time>0){
            //超时
            if (hours>0){
                tv.setText("超时"+hours +"时"+minutes+"分");
            }else{
                tv.setText("超时"+minutes+"分");
            }
            tv.setTextColor(mContext.getResources().getColor(R.color.drug_red_txt));
            tv.setBackgroundResource(R.drawable.drug_red_storke);
        }else{
            //还剩余
            if (hours>0){
                tv.setText("剩余"+hours +"时"+minutes+"分");
            }else{
                tv.setText("剩余"+minutes+"分");
            }
            tv.setTextColor(mContext.getResources().getColor(R.color.drug_blue_txt));
            tv.setBackgroundResource(R.drawable.drug_blue_storke);
        }

        return formatter.format(newDate);
    }

    public interface RecycleItemClickListener {
        void onItemClick(int position); //点击事件
    }
    public void setRecycleItemClickListener(RecycleItemClickListener mRecycleItemClickListener) {
        listener = mRecycleItemClickListener;
    }

    class DrugRemindTodayHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener{

        private TextView tv_time, tv_name, tv_unit, tv_drug_name,
                tv_state;
        private LinearLayout lly_item;
        public DrugRemindTodayHolder(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_drug_name = (TextView) itemView.findViewById(R.id.tv_drug_name);
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
            tv_unit = (TextView) itemView.findViewById(R.id.tv_unit);
            lly_item = (LinearLayout) itemView.findViewById(R.id.lly_item);
            lly_item.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read when the row is tapped, so it matches the current data set even
            // after items have moved.
            listener.onItemClick(getAdapterPosition());
        }

    }
}
