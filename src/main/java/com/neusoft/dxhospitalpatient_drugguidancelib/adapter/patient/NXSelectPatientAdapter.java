/*
 * Feeds a grid of patient cells backed by a list of patients, plus one trailing cell for adding a
 * patient. getView inflates a cell or reuses one through the ViewHolder kept in the view's tag. It
 * then either fills the cell from the patient at that position or turns it into the add cell. A
 * filled cell gets a gender-based default picture, a head image loaded by Glide, the name and a
 * default marker. The add cell opens a personal info screen through ARouter, passing a Relation
 * object. The default marker follows defaultPatientId when it is given and falls back to the first
 * patient when it is null.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.adapter.patient;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.neusoft.dxhospitalpatient_drugguidancelib.R;
import com.neusoft.dxhospitalpatient_drugguidancelib.R2;
import com.niox.api1.tf.resp.PatientDto;
import com.niox.logic.utils.LogUtils;
import com.niox.logic.utils.NXCacheUtils;

import java.io.Serializable;
import java.util.List;

public class NXSelectPatientAdapter extends BaseAdapter {

    private static final String TAG = "NXSelectPatientAdapter";
    LogUtils logUtils = LogUtils.getLog();
    private Context context;

    private List<PatientDto> patientDtoList;
    private LayoutInflater inflater;
    String keySpouseGender = null;
    /**
     * When null, position 0 is marked as default; otherwise the patient whose id equals this value
     * is marked.
     */
    private String defaultPatientId;

    public NXSelectPatientAdapter(Context context, List<PatientDto> data, String defaultPatientId) {
        this.context = context;
        this.patientDtoList = data;
        inflater = LayoutInflater.from(context);
        this.defaultPatientId = defaultPatientId;
    }

    @Override
    public int getCount() {

        // One more than the list size, so the last position renders the add cell; with an empty
        // list the count is 1 and only the add cell shows.
        return patientDtoList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, and getItemId returns 0, so callers reach a patient
        // through the list or through the tag set on gridBg.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        View view = convertView;


        // A cell is inflated only when no view is offered for reuse; the holder is stored as the
        // view's tag so later calls can read it back.
        if (view == null) {
            view = inflater.inflate(R.layout.drug_select_patient_item, parent, false);
            holder = new ViewHolder(view);
            ViewUtils.inject(holder, view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        //patient
        if (position < patientDtoList.size()) {
            // The view may be a recycled add cell: show its parts again and drop its click.
            holder.gridBg.setVisibility(View.VISIBLE);
            holder.patientIcon.setVisibility(View.VISIBLE);
            holder.patientLine.setVisibility(View.VISIBLE);
            holder.patientName.setVisibility(View.VISIBLE);
            holder.gridBg.setOnClickListener(null);
            holder.gridBg.setClickable(false);

            //设置默认
            if (defaultPatientId == null) {
                // Without a default id, the first patient shows the marker and every other patient
                // hides it.
                if (position == 0) {
                    holder.patientDefault.setVisibility(View.VISIBLE);
                } else {
                    holder.patientDefault.setVisibility(View.GONE);
                }
            }


            logUtils.d(TAG, defaultPatientId + " :defaultPatientId in NXSelectPatientAdapter");
            // With a default id, it decides the marker for any patient with a non-empty id.
            if (defaultPatientId != null && !TextUtils.isEmpty(patientDtoList.get(position).getPatientId())) {

                if (patientDtoList.get(position).getPatientId().equals(defaultPatientId)) {
                    holder.patientDefault.setVisibility(View.VISIBLE);
                } else {
                    holder.patientDefault.setVisibility(View.GONE);
                }
            }

            int defaultRes = 0;
            // Gender "0" picks the female picture and "1" the male one, used both as the icon
            // background and as Glide's placeholder and error image; any other or empty gender
            // leaves defaultRes at 0.
            if (!TextUtils.isEmpty(patientDtoList.get(position).getGender())) {
                if (patientDtoList.get(position).getGender().equals("0")) {
                    holder.patientIcon.setBackgroundResource(R.drawable.drug_pic_female_me);
                    defaultRes = R.drawable.drug_pic_female_me;
                } else if (patientDtoList.get(position).getGender().equals("1")) {
                    holder.patientIcon.setBackgroundResource(R.drawable.drug_pic_male_me);
                    defaultRes = R.drawable.drug_pic_male_me;
                }
            }

            Glide.with(context)
                    .load(patientDtoList.get(position).getPatientHead())
                    .placeholder(defaultRes)
                    .error(defaultRes)
                    .into(holder.patientIcon);
            holder.patientName.setText(patientDtoList.get(position).getName());

            // The add cell replaces this background with its own drawable, so patient cells set
            // white on every bind to undo that on reuse.
            holder.gridBg.setBackgroundColor(context.getResources().getColor(R.color
                    .white));


            // Only a patient with a non-empty id is stored as gridBg's tag.
            if (!TextUtils.isEmpty(patientDtoList.get(position).getPatientId())) {
                holder.gridBg.setTag(patientDtoList.get(position));
            }


            // The name tag is taken from the first patient's gender, not this row's, so every
            // patient cell carries the "0" or "1" of position 0, and no tag is set when that
            // gender is empty or another value.
            if (!TextUtils.isEmpty(patientDtoList.get(0).getGender())) {
                if (patientDtoList.get(0).getGender().equals("0")) {
                    holder.patientName.setTag("0");
                } else if (patientDtoList.get(0).getGender().equals("1")) {
                    holder.patientName.setTag("1");
                }
            }
        } else {//add
            // With nine or more patients, gridBg is hidden in the add cell; below that, it gets
            // the add drawable as its background.
            if (patientDtoList.size() >= 9) {
                holder.gridBg.setVisibility(View.GONE);
            } else {
                holder.gridBg.setBackgroundResource(R.drawable.drug_bg_grid_add);
            }

            // The patient parts are hidden here and shown again in the patient branch, since a
            // reused view can switch between both roles.
            holder.patientIcon.setVisibility(View.GONE);
            holder.patientLine.setVisibility(View.GONE);
            holder.patientName.setVisibility(View.GONE);
            holder.patientDefault.setVisibility(View.GONE);

            // If this view is later reused as a patient cell, the patient branch removes this
            // listener and makes gridBg unclickable.
            holder.gridBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Relation gets 8 for both its relation id and description id and the male
                    // picture, and is passed under "keyRelation" to the
                    // "/main/NXPersonalInfoActivity" route.
                    Relation relation = new Relation();
                    relation.setRelationId(8);
                    relation.setRelDescResId(8);
                    relation.setPicResId(R.drawable.drug_pic_male_me);

                    ARouter.getInstance().build("/main/NXPersonalInfoActivity")
                            .withSerializable("keyRelation", relation)
                            .navigation();
                    // The "personalInfoCachePatientDto" cache entry is removed right after
                    // navigation starts.
                    NXCacheUtils.remove("personalInfoCachePatientDto");

                }
            });
        }

        return view;
    }


    /**
     * Its fields are filled when ButterKnife.bind runs in the constructor, and getView then also
     * passes the holder to ViewUtils.inject.
     */
    public static class ViewHolder {

        @BindView(R2.id.grid_bg)
        public RelativeLayout gridBg;

        @BindView(R2.id.patient_icon)
        public ImageView patientIcon;

        @BindView(R2.id.patient_default)
        ImageView patientDefault;

        @BindView(R2.id.patient_line)
        TextView patientLine;

        @BindView(R2.id.patient_name)
        public TextView patientName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Serializable so it can be passed as a navigation extra; toString leaves out relationId.
     */
    public static class Relation implements Serializable {
        public int relationId;
        public int picResId;
        public int relDescResId;


        public Relation() {
        }

        public int getRelationId() {
            return relationId;
        }

        public void setRelationId(int relationId) {
            this.relationId = relationId;
        }

        public int getPicResId() {
            return picResId;
        }

        public void setPicResId(int picResId) {
            this.picResId = picResId;
        }

        public int getRelDescResId() {
            return relDescResId;
        }

        public void setRelDescResId(int relDescResId) {
            this.relDescResId = relDescResId;
        }

        @Override
        public String toString() {
            return "Relation{" +
                    "picResId=" + picResId +
                    ", relDescResId=" + relDescResId +
                    '}';
        }
    }
}
