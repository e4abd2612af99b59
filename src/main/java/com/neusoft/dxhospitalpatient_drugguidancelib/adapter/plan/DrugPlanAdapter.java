/*
 * Shows medication plans in a RecyclerView, each row with the patient name, the drug name and a
 * start-to-end date range. onBindViewHolder reads the plan at the given position and converts both
 * dates with strToDateFormat. strToDateFormat parses a fourteen-digit year-to-second timestamp and
 * rewrites it as a plain year-month-day. Taps and long presses on a whole row reach the listener
 * set through setRecycleItemClickListener as adapter positions, so that listener must be set
 * before a row is touched.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.adapter.plan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.dxhospitalpatient_drugguidancelib.R;
import com.niox.api1.tf.resp.PharmacyPlansDto;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DrugPlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<PharmacyPlansDto> mDatas;
    private RecycleItemClickListener listener;


    public DrugPlanAdapter(Context context, List<PharmacyPlansDto> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_drug_plan, parent, false);
        return new DrugPlanHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DrugPlanHolder viewHolder = (DrugPlanHolder) holder;
        PharmacyPlansDto dto = mDatas.get(position);

        // Appending an empty string shows a missing name as the text "null" instead of passing
        // null to setText.
        viewHolder.tv_name.setText(dto.getPatientName()+"");
        viewHolder.tv_drug_name.setText(dto.getDrugName()+"");

        // If either date fails to parse, the exception is printed and tv_time blanked.
        try {
            viewHolder.tv_time.setText(strToDateFormat(dto.getStartDate()) + " 至 " + strToDateFormat(dto.getEndDate()));
        } catch (ParseException e) {
            e.printStackTrace();
            viewHolder.tv_time.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // Every plan in the list gets a row; unlike the news list, there is no cap.
        return mDatas.size();
    }

    class DrugPlanHolder extends RecyclerView.ViewHolder implements  View.OnLongClickListener, View.OnClickListener{
        private TextView tv_name,tv_drug_name,tv_time;

        public DrugPlanHolder(View itemView) {
            super(itemView);
            tv_name =  itemView.findViewById(R.id.tv_name);
            tv_drug_name = itemView.findViewById(R.id.tv_drug_name);
            tv_time = itemView.findViewById(R.id.tv_time);

            // Both listeners sit on the whole item view, so any part of the row triggers them.
            itemView.setOnLongClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public boolean onLongClick(View view) {
            listener.onItemLongClick(getAdapterPosition());

            // Returning true consumes the long press, so the click listener on the same view does
            // not also fire for it.
            return true;
        }

        @Override
        public void onClick(View v) {
            listener.onItemClick(getAdapterPosition());

        }
    }

    /**
     * The input must follow yyyyMMddHHmmss, with four digits of year, then two each for month,
     * day, hour, minute and second. The output keeps only the year, month and day, joined by
     * hyphens, and the time part is dropped.
     */
    public static String strToDateFormat(String date) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        // With leniency off, an out-of-range field such as month 13 makes parse throw
        // ParseException instead of rolling over into the next year.
        formatter.setLenient(false);
        Date newDate = formatter.parse(date);
        // A second formatter is built for output because its pattern differs; both are local to
        // the call, so nothing is shared between calls.
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(newDate);

    }

    public void setRecycleItemClickListener(RecycleItemClickListener mListener){
        listener = mListener;
    }

    public interface RecycleItemClickListener{
        void onItemLongClick(int position);
        void onItemClick(int position);
    }
}
