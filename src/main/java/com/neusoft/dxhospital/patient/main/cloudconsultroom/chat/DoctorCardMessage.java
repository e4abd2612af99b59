/*
 * Carries a doctor's name, department, level and remark as a custom Rong IM message, persisted
 * under the tag DXHospital:DoctorCardMessage. encode and the byte[] constructor convert it to and
 * from UTF-8 JSON with the keys docName, deptName, docLevel and docRemark. writeToParcel, the
 * Parcel constructor and CREATOR pass it between Android components. DoctorCardMessageItemProvider
 * renders it in the chat list.
 */
package com.neusoft.dxhospital.patient.main.cloudconsultroom.chat;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = MessageTag.ISPERSISTED, value = "DXHospital:DoctorCardMessage")
@SuppressLint("ParcelCreator")
public class DoctorCardMessage extends MessageContent{
    private String docName;
    private String deptName;
    private String docLevel;
    private String docRemark;

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDocLevel() {
        return docLevel;
    }

    public void setDocLevel(String docLevel) {
        this.docLevel = docLevel;
    }

    public String getDocRemark() {
        return docRemark;
    }

    public void setDocRemark(String docRemark) {
        this.docRemark = docRemark;
    }

    public DoctorCardMessage() {
    }

    /**
     * Builds the message from bytes produced by encode. Only keys present in the JSON are applied,
     * so a missing key leaves its field null. Malformed JSON prints a stack trace and leaves every
     * field null.
     */
    public DoctorCardMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("docName")) {
                this.setDocName(jsonObj.optString("docName"));
            }
            if (jsonObj.has("deptName")) {
                this.setDeptName(jsonObj.optString("deptName"));
            }
            if (jsonObj.has("docLevel")) {
                this.setDocLevel(jsonObj.optString("docLevel"));
            }
            if (jsonObj.has("docRemark")) {
                this.setDocRemark(jsonObj.optString("docRemark"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // org.json drops a key whose value is null, so a null field is absent from the output
            // and decodes back to null.
            jsonObj.put("docName", docName);
            jsonObj.put("deptName", deptName);
            jsonObj.put("docLevel", docLevel);
            jsonObj.put("docRemark", docRemark);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Lets Android rebuild the message from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<DoctorCardMessage> CREATOR = new Parcelable.Creator<DoctorCardMessage>() {

        @Override
        public DoctorCardMessage createFromParcel(Parcel source) {
            return new DoctorCardMessage(source);
        }

        @Override
        public DoctorCardMessage[] newArray(int size) {
            return new DoctorCardMessage[size];
        }
    };

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in this fixed order, and the Parcel constructor reads them back in the
     * same order, so both must change together.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        ParcelUtils.writeToParcel(parcel, docName);
        ParcelUtils.writeToParcel(parcel, deptName);
        ParcelUtils.writeToParcel(parcel, docLevel);
        ParcelUtils.writeToParcel(parcel, docRemark);
    }

    public DoctorCardMessage(Parcel in) {
        this.setDocName(ParcelUtils.readFromParcel(in));
        this.setDeptName(ParcelUtils.readFromParcel(in));
        this.setDocLevel(ParcelUtils.readFromParcel(in));
        this.setDocRemark(ParcelUtils.readFromParcel(in));
    }
}
