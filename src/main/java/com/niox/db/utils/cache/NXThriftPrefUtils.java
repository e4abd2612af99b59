/*
 * Keeps sign-in details and the chosen patient as strings in one private SharedPreferences file.
 * Writers call commit, so each value is on disk when the call returns; readers return a default
 * when the key is absent. The token is the shared piece: putSignIn sets it, clearToken removes
 * only it, and getToken and getTImToken read it, so clearing it leaves the rest of the profile in
 * place.
 */
package com.niox.db.utils.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in account and the current patient, kept in SharedPreferences.
 */
public class NXThriftPrefUtils {

    private static final String PREFS = "niox_thrift";
    private static final String TOKEN = "token";
    private static final String SIGNING_KEY = "signingKey";
    private static final String USER_ID = "userId";
    private static final String PHONE_NO = "phoneNo";
    private static final String ACCOUNT_NAME = "accountName";
    private static final String GENDER = "gender";
    private static final String HEAD_IMG = "headImg";
    private static final String PATIENT_ID = "patientId";
    private static final String PATIENT_NAME = "patientName";

    /**
     * Every method goes through this one file, so all keys share a namespace, and renaming PREFS
     * would lose everything stored under the old name.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * One edit holds all six values and one commit writes them together. A null argument removes
     * that key, as SharedPreferences does with a null string.
     */
    public static void putSignIn(Context context, String token, String signingKey, String userId, String phoneNo,
                                 String accountName, String gender) {
        prefs(context).edit().putString(TOKEN, token).putString(SIGNING_KEY, signingKey).putString(USER_ID, userId)
                .putString(PHONE_NO, phoneNo).putString(ACCOUNT_NAME, accountName).putString(GENDER, gender).commit();
    }

    public static String getToken(Context context, String defaultValue) {
        return prefs(context).getString(TOKEN, defaultValue);
    }

    public static void clearToken(Context context) {
        prefs(context).edit().remove(TOKEN).commit();
    }

    /**
     * The chat user's id and token are the account's, as sign-in stored them.
     */
    public static String getTImId(Context context) {
        // Returns an empty string, not null, when no sign-in has stored a user id, unlike the
        // patient getters below.
        return prefs(context).getString(USER_ID, "");
    }

    public static String getTImToken(Context context) {
        return getToken(context, "");
    }

    public static void putHeadImg(Context context, String headImg) {
        prefs(context).edit().putString(HEAD_IMG, headImg).commit();
    }

    public static void putPatientId(Context context, String patientId) {
        prefs(context).edit().putString(PATIENT_ID, patientId).commit();
    }

    /**
     * The current patient's id, or null when none was chosen.
     */
    public static String getPatientId(Context context) {
        return prefs(context).getString(PATIENT_ID, null);
    }

    public static void putPatientName(Context context, String patientName) {
        prefs(context).edit().putString(PATIENT_NAME, patientName).commit();
    }

    /**
     * The current patient's name, or null when none was chosen.
     */
    public static String getPatientName(Context context) {
        return prefs(context).getString(PATIENT_NAME, null);
    }
}
