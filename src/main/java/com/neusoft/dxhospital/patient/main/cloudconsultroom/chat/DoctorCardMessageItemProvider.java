/*
 * Renders DoctorCardMessage items in the Rong IM chat list; the ProviderTag annotation ties this
 * provider to that message class. newView inflates the doctor card layout and stores its four
 * TextViews in a ViewHolder set as the view's tag. bindView fills them from the message for each
 * row.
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

@ProviderTag(messageContent = DoctorCardMessage.class)
public class DoctorCardMessageItemProvider extends IContainerItemProvider.MessageProvider<DoctorCardMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rongmessage_doctor,
                null);
        ViewHolder holder = new ViewHolder();
        holder.tv_doc_name = (TextView) view.findViewById(R.id.tv_doc_name);
        holder.tv_dept_name = (TextView) view.findViewById(R.id.tv_dept_name);
        holder.tv_level = (TextView) view.findViewById(R.id.tv_level);
        holder.tv_remark = (TextView) view.findViewById(R.id.tv_remark);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int position, DoctorCardMessage doctorCardMessage, UIMessage message) {
        // bindView relies on the holder that newView attached as the view's tag.
        ViewHolder holder = (ViewHolder) view.getTag();

        // Sent messages use the right-hand bubble and received ones the left.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {// 消息方向，自己发送的
            view.setBackgroundResource(R.drawable.rc_ic_bubble_right);
        } else {
            view.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }

        holder.tv_doc_name.setText(doctorCardMessage.getDocName());
        holder.tv_dept_name.setText(doctorCardMessage.getDeptName());
        holder.tv_level.setText(doctorCardMessage.getDocLevel());
        // The remark is shown after a fixed "擅长：" label.
        holder.tv_remark.setText("擅长："+doctorCardMessage.getDocRemark());
    }

    /**
     * Returns null, so this message type supplies no summary text.
     */
    @Override
    public Spannable getContentSummary(DoctorCardMessage doctorCardMessage) {
        return null;
    }

    @Override
    public void onItemClick(View view, int position, DoctorCardMessage doctorCardMessage, UIMessage uiMessage) {

    }

    /**
     * Caches the card's TextViews so bindView can fill them without repeated findViewById calls.
     */
    class ViewHolder {
        TextView tv_doc_name, tv_dept_name,tv_level,tv_remark;
    }
}
