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

/**
 * The patient's card sent to the doctor. The tag value names this type in transit and must match
 * on every client that sends or reads it. ISPERSISTED keeps the message in local history.
 */
@MessageTag(flag = MessageTag.ISPERSISTED, value = "DXHospital:PatitentCardMessage")
@SuppressLint("ParcelCreator")
public class PatitentCardMessage extends MessageContent {
    private String cardNo;
    private String patientAge;
    private String patientName;
    private String patientGender;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public void setPatientAge(String patientAge) {
        this.patientAge = patientAge;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientGender() {
        return patientGender;
    }

    public void setPatientGender(String patientGender) {
        this.patientGender = patientGender;
    }

    public PatitentCardMessage() {
    }

    /**
     * Rebuilds the card from the JSON written by encode. A missing key leaves its field null, and
     * JSON that fails to parse leaves every field null.
     */
    public PatitentCardMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("cardNo")) {
                this.setCardNo(jsonObj.optString("cardNo"));
            }
            if (jsonObj.has("patientAge")) {
                this.setPatientAge(jsonObj.optString("patientAge"));
            }
            if (jsonObj.has("patientName")) {
                this.setPatientName(jsonObj.optString("patientName"));
            }
            if (jsonObj.has("patientGender")) {
                this.setPatientGender(jsonObj.optString("patientGender"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        // A null value drops the key, so an unset field is read back as null.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("cardNo", cardNo);
            jsonObj.put("patientAge", patientAge);
            jsonObj.put("patientName", patientName);
            jsonObj.put("patientGender", patientGender);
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

    public static final Parcelable.Creator<PatitentCardMessage> CREATOR = new Parcelable.Creator<PatitentCardMessage>() {

        @Override
        public PatitentCardMessage createFromParcel(Parcel source) {
            return new PatitentCardMessage(source);
        }

        @Override
        public PatitentCardMessage[] newArray(int size) {
            return new PatitentCardMessage[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        ParcelUtils.writeToParcel(parcel, cardNo);
        ParcelUtils.writeToParcel(parcel, patientAge);
        ParcelUtils.writeToParcel(parcel, patientName);
        ParcelUtils.writeToParcel(parcel, patientGender);
    }

    public PatitentCardMessage(Parcel in) {
        this.setCardNo(ParcelUtils.readFromParcel(in));
        this.setPatientAge(ParcelUtils.readFromParcel(in));
        this.setPatientName(ParcelUtils.readFromParcel(in));
        this.setPatientGender(ParcelUtils.readFromParcel(in));
    }
}
