/*
 * Adapter for an ExpandableListView that shows medication records grouped by drug. Each group row
 * is a PharmacyPlanByDrugUserDto with its drug name and a separator line. Its children are that
 * group's plan records, each with take date and time, dose, a coloured status, an action text and
 * a note area. Views are reused through tags holding GroupViewHolder or ChildViewHolder, so every
 * field is reset on each call. Clicks on a child's action or note icon go to
 * OnChildItemClickListener with this adapter and both positions, and two static helpers turn
 * timestamps into display text.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.adapter.record;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.dxhospitalpatient_drugguidancelib.R;
import com.niox.api1.tf.resp.PharmacyPlanByDrugUserDto;
import com.niox.api1.tf.resp.PharmacyPlanExtDto;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DrugRecordByDrugAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * Each group's getPharmacyPlanExtDtos must be non-null, because the child count and child
     * lookups call it without a check.
     */
    private ArrayList<PharmacyPlanByDrugUserDto> mDatas;

    public DrugRecordByDrugAdapter(Context context, ArrayList<PharmacyPlanByDrugUserDto> data) {
        this.mContext = context;
        this.mDatas = data;
    }

    @Override
    public int getGroupCount() {
        return mDatas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mDatas.get(groupPosition).getPharmacyPlanExtDtos().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mDatas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mDatas.get(groupPosition).getPharmacyPlanExtDtos().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just the positions, so group 2 has id 2, and child ids restart at 0 in every
        // group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        PharmacyPlanByDrugUserDto groupDto = mDatas.get(groupPosition);
        // A null convertView means there is no view to reuse: a row is inflated and its looked-up
        // views are cached in the tag. Otherwise the tag set on that earlier call is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_drug_record_head, parent, false);
            holder = new GroupViewHolder();
            holder.tv_drug_name = (TextView) convertView.findViewById(R.id.tv_drug_name);
            holder.iv_point = (ImageView) convertView.findViewById(R.id.iv_point);
            holder.v_line = convertView.findViewById(R.id.v_line);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The separator line is set on every call, because a reused view may come from another
        // group; only the first group hides it.
        if (groupPosition == 0) {
            holder.v_line.setVisibility(View.GONE);
        } else {
            holder.v_line.setVisibility(View.VISIBLE);
        }
        holder.tv_drug_name.setText("" + groupDto.getDrugName());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final PharmacyPlanExtDto childDto = mDatas.get(groupPosition).getPharmacyPlanExtDtos().get(childPosition);
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_drug_record_body, parent, false);
            holder = new ChildViewHolder();
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
            holder.tv_drug_supplement = (TextView) convertView.findViewById(R.id.tv_drug_supplement);
            holder.iv_notes = (ImageView) convertView.findViewById(R.id.iv_notes);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            holder.lly_notes = (LinearLayout) convertView.findViewById(R.id.lly_notes);
            holder.tv_note = (TextView) convertView.findViewById(R.id.tv_note);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // Only the take time is parsed here: when it fails it is blanked, and the dose, status and
        // note below are still set, so a recycled view shows no other record's.
        try {
            // 服药时间
            holder.tv_date.setText("" + strToDateFormat(childDto.getTakeTime()));
        } catch (ParseException e) {
            e.printStackTrace();
            holder.tv_date.setText("");
        }
        // 用量
        holder.tv_unit.setText(childDto.getDrugDose() + childDto.getDrugUnit());

        // The status mapping matches the by-date rows: 0 is orange "not taken" with a sign-after
        // action, 1 is primary-colour "taken" with the action hidden, and 2 is red "pending" with
        // a confirm action. Both actions call onDrugSupplementClicked.
        if (childDto.getPlanStatus() == 0) {
            // 未用药
            holder.tv_drug_supplement.setText("用药补签");
            holder.tv_drug_supplement.setVisibility(View.VISIBLE);
            holder.tv_state.setText("未用药");
            holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.main_color_orange));

        } else if (childDto.getPlanStatus() == 1) {
            // 已用药
            holder.tv_drug_supplement.setVisibility(View.INVISIBLE);
            holder.tv_state.setText("已用药");
            holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.primary_color));

        } else if (childDto.getPlanStatus() == 2) {
            // 待用药
            holder.tv_drug_supplement.setText("确认用药");
            holder.tv_drug_supplement.setVisibility(View.VISIBLE);
            holder.tv_state.setText("待用药");
            holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.color_statu_red));
        }

        // With no remark the note icon shows and the note bar is gone. With a remark the bar shows
        // it and the icon is hidden, so a note click only arrives for records without one.
        if (TextUtils.isEmpty(childDto.getRemark())) {
            // 没有特殊说明
            holder.iv_notes.setVisibility(View.VISIBLE);
            holder.lly_notes.setVisibility(View.GONE);
        } else {
            // 有特殊说明
            holder.iv_notes.setVisibility(View.INVISIBLE);
            holder.lly_notes.setVisibility(View.VISIBLE);
            holder.tv_note.setText(childDto.getRemark());
        }

        /**
         * note点击事件
         */
        holder.iv_notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDrugNoteClicked(DrugRecordByDrugAdapter.this, groupPosition, childPosition);
            }
        });

        /**
         * 补签点击事件
         */
        holder.tv_drug_supplement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDrugSupplementClicked(DrugRecordByDrugAdapter.this, groupPosition, childPosition);
            }
        });

        return convertView;

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class GroupViewHolder {
        TextView tv_drug_name;
        ImageView iv_point;
        View v_line;
    }

    static class ChildViewHolder {
        // 时间
        TextView tv_date;
        // 用量
        TextView tv_unit;
        // 服药状态（未用药，已用药，待用药）
        TextView tv_state;
        // 用药补签
        TextView tv_drug_supplement;
        // 编辑note
        ImageView iv_notes;
        // note栏
        LinearLayout lly_notes;
        // 特殊说明
        TextView tv_note;
    }

    /**
     * 使用时间戳格式化时间段
     *
     * @param time          时间
     * @param timeInterval  时间间隔（分钟）
     * @return
     */
    public static String timeStamp2Date(String time, String timeInterval) {
        // Returns null if a ParseException is caught. A non-numeric argument throws
        // NumberFormatException, which passes out uncaught.
        String timeStamp = null;
        try {
            // time is epoch milliseconds and timeInterval is minutes; the interval is scaled by 60
            // × 1000, so "30" adds 1,800,000 ms.
            Long timesLong = Long.parseLong(time);
            Long timesIntervalLong = Long.parseLong(timeInterval) * 60 * 1000;

            // format(Object) takes the Long as epoch milliseconds in the default time zone. The
            // result is "HH:mm-HH:mm", and a span past midnight wraps, so 23:50 plus 20 minutes
            // gives 23:50-00:10.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Date date = sdf.parse(sdf.format(timesLong));
            String format = sdf.format(date);
            date = sdf.parse(sdf.format(timesLong + timesIntervalLong));
            String format1 = sdf.format(date);
            timeStamp = format + "-" + format1;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeStamp;
    }

    /**
     * 将日期格式化
     *
     * @param date
     * @return
     * @throws ParseException
     */
    public static String strToDateFormat(String date) throws ParseException {
        // Strictly parses a 14-digit year-to-second value and drops the seconds, giving yyyy-MM-dd
        // HH:mm. Out-of-range fields throw ParseException.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        formatter.setLenient(false);
        Date newDate = formatter.parse(date);
        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String timeDate = formatter.format(newDate);
        return timeDate;
    }

    /**
     * 回调接口
     */
    private OnChildItemClickListener listener;

    /**
     * Positions are a group index in mDatas and a child index in that group's record list.
     */
    public interface OnChildItemClickListener {
        void onDrugSupplementClicked(DrugRecordByDrugAdapter adapter, int groupPosition, int childPosition);

        void onDrugNoteClicked(DrugRecordByDrugAdapter adapter, int groupPosition, int childPosition);
    }

    public void setOnChildItemClickListener(OnChildItemClickListener listener) {
        // Only stored here; the click handlers read the field each time a click happens.
        this.listener = listener;
    }


}
