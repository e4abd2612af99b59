/*
 * Renders PatitentCardMessage items, the patient cards sent from ConversationActivity, in the Rong
 * IM chat list; ProviderTag ties this provider to that class. newView inflates the patient card
 * layout and keeps its four TextViews in a ViewHolder stored as the view's tag. bindView reads
 * that holder to show name, gender, age and card number.
 */
package com.neusoft.dxhospital.patient.main.cloudconsultroom.chat;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = PatitentCardMessage.class)
public class PatientCardMessageItemProvider extends IContainerItemProvider.MessageProvider<PatitentCardMessage> {
    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rongmessage_patient,
                null);
        ViewHolder holder = new ViewHolder();
        holder.tv_patient_name = (TextView) view.findViewById(R.id.tv_patient_name);
        holder.tv_patient_gender = (TextView) view.findViewById(R.id.tv_patient_gender);
        holder.tv_patient_age = (TextView) view.findViewById(R.id.tv_patient_age);
        holder.tv_patient_no = (TextView) view.findViewById(R.id.tv_patient_no);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int position, PatitentCardMessage patitentCardMessage, UIMessage message) {
        // The holder comes from the tag that newView attached to this view.
        ViewHolder holder = (ViewHolder) view.getTag();

        // Sent cards get the right-hand bubble and received cards the left.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {// 消息方向，自己发送的
            view.setBackgroundResource(R.drawable.rc_ic_bubble_right);
        } else {
            view.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }
        holder.tv_patient_name.setText(patitentCardMessage.getPatientName());
        // Gender "0" is shown as 女, and any other value, such as "1", as 男. The gender string must
        // be non-null here.
        if(patitentCardMessage.getPatientGender().equals("0")){
            holder.tv_patient_gender.setText("女");
        }else{
            holder.tv_patient_gender.setText("男");
        }
        // The age is the text already computed by the sender and is shown as stored.
        holder.tv_patient_age.setText(patitentCardMessage.getPatientAge());
        // The card number follows a fixed "门诊号：" label.
        holder.tv_patient_no.setText("门诊号："+patitentCardMessage.getCardNo());
    }

    /**
     * Returns null, so this provider supplies no summary text.
     */
    @Override
    public Spannable getContentSummary(PatitentCardMessage data) {
        return null;
    }

    @Override
    public void onItemClick(View view, int position, PatitentCardMessage patitentCardMessage, UIMessage uiMessage) {

    }

    class ViewHolder {
        TextView tv_patient_name,tv_patient_gender, tv_patient_age, tv_patient_no;
    }
}
