package com.neusoft.dxhospital.patient.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers of the app's screens.
 */
public class DateUtils {

    private static DateUtils instance;

    private DateUtils() {
    }

    public static synchronized DateUtils getInstance(Context context) {
        if (instance == null) {
            instance = new DateUtils();
        }
        return instance;
    }

    /**
     * The age in whole years today of someone born on bornDate (yyyy-MM-dd), as the health card
     * shows it, e.g. "34岁". A missing, unparseable or future date gives "".
     */
    public String getAge4HealthCard(String bornDate, Context context) {
        if (bornDate == null || !bornDate.trim().matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        format.setLenient(false);
        Date born;
        try {
            born = format.parse(bornDate.trim());
        } catch (ParseException e) {
            return "";
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(born);
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        if (age < 0) {
            return "";
        }
        return age + "岁";
    }
}
