package com.neusoft.dxhospital.patient.main.cloudconsultroom.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.AppTestBase;
import com.neusoft.dxhospital.patient.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.time.Period;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class ConversationActivityTest extends AppTestBase {

    /**
     * The status travels after the comma in the title, so "李医生,2" gives the name 李医生 and the
     * status 2; the header only shows the part before the comma.
     */
    private ConversationActivity open(String status, String patientId) {
        return Robolectric.buildActivity(ConversationActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(
                "rong://com.neusoft.dxhospital.patient/conversation/private?targetId=d1&title=李医生,"
                        + status + "&patientId=" + patientId))).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void sendsTheChosenPatientsCard() throws Exception {
        signIn();
        ConversationActivity activity = open("2", "102");
        final ListView lv = activity.findViewById(io.rong.imkit.R.id.rc_list);
        // With status 2 and a known patient, exactly one message is expected: the card the screen
        // sends for patient 102.
        waitFor(() -> lv.getCount() == 1);
        assertEquals("李医生", text(activity.getWindow().getDecorView(), R.id.title_conver_dr_name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rc_extension).getVisibility());
        assertEquals(Message.MessageDirection.SEND, ((UIMessage) lv.getAdapter().getItem(0)).getMessageDirection());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("李秀英", text(row, R.id.tv_patient_name));
        assertEquals("女", text(row, R.id.tv_patient_gender));
        // The age is worked out from today's date with Period, so the check keeps passing as years
        // go by. For example, if today were 2024-09-02 the result would be "71岁", and from
        // 2024-09-03 it would be "72岁".
        assertEquals(Period.between(LocalDate.of(1952, 9, 3), LocalDate.now()).getYears() + "岁",
                text(row, R.id.tv_patient_age));
        assertEquals("门诊号：JZK10000002", text(row, R.id.tv_patient_no));

        // The back button should finish the activity, not just hide it.
        activity.findViewById(R.id.layout_previous).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closedStatusHidesInputBarAndUnknownPatientSendsFirst() throws Exception {
        signIn();
        // Statuses 5 and 4 both hide the input bar. This first screen is still created, and it
        // counts toward the list checked below.
        assertEquals(View.GONE, open("5", "999").findViewById(R.id.rc_extension).getVisibility());
        ConversationActivity activity = open("4", "999");
        assertEquals(View.GONE, activity.findViewById(R.id.rc_extension).getVisibility());
        final ListView lv = activity.findViewById(io.rong.imkit.R.id.rc_list);
        waitFor(() -> lv.getCount() == 2); // both screens sent to d1
        // Index 1 is the card sent by the second screen. Patient id 999 matches no one, so the
        // card carries 张伟, the first patient.
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("张伟", text(row, R.id.tv_patient_name));
        assertEquals("男", text(row, R.id.tv_patient_gender));
    }

    @Test
    public void doctorCardSurvivesParcelAndIsDrawnWhenReceived() throws Exception {
        DoctorCardMessage card = new DoctorCardMessage();
        card.setDocName("王医生");
        card.setDeptName("心内科");
        card.setDocLevel("主任医师");
        card.setDocRemark("高血压");
        Parcel parcel = Parcel.obtain();
        card.writeToParcel(parcel, 0);
        // The read position has to go back to 0 before reading, otherwise createFromParcel starts
        // at the end of the data that was just written.
        parcel.setDataPosition(0);
        DoctorCardMessage copy = DoctorCardMessage.CREATOR.createFromParcel(parcel);
        assertEquals("王医生|心内科|主任医师|高血压", copy.getDocName() + "|" + copy.getDeptName() + "|"
                + copy.getDocLevel() + "|" + copy.getDocRemark());

        ListView lv = open("2", "101").findViewById(io.rong.imkit.R.id.rc_list);
        // kept as a receiver gets it: encode() then the byte[] constructor
        RongIM.getInstance().receiveMessage("d1", Conversation.ConversationType.PRIVATE, card);
        // A received card sits in the same list but is marked RECEIVE, not SEND.
        assertEquals(Message.MessageDirection.RECEIVE, ((UIMessage) lv.getAdapter().getItem(0)).getMessageDirection());
        View row = lv.getAdapter().getView(0, null, lv);
        // The remark is drawn with the prefix 擅长：, while the other three fields are shown just as
        // they were set.
        assertEquals("王医生|心内科|主任医师|擅长：高血压", text(row, R.id.tv_doc_name) + "|"
                + text(row, R.id.tv_dept_name) + "|" + text(row, R.id.tv_level) + "|" + text(row, R.id.tv_remark));
    }
}
