/*
 * Holds a start date and time, kept as the original yyyyMMdd and HHmmss strings. The constructor
 * accepts them only when both are present, they parse in the default locale and time zone, and
 * together they fall no earlier than the current moment. getCurrentData formats today's date in
 * the same yyyyMMdd form.
 */
package com.autonavi.its.protocol.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 基本功能描述： 可预约的起始时间段类 <br>
 */

public class EDate {
    @SerializedName("date")
    private String mDate;
    @SerializedName("time")
    private String mTime;

    private static final String DATE_FORMAT = "yyyyMMdd";
    private static final String DATE_TIME_FORMAT = "yyyyMMdd HHmmss";

    public EDate(String date, String time) throws IllegalArgumentException, ParseException {
        // Null or empty parts throw IllegalArgumentException before any parsing, and unparseable
        // text throws ParseException from sdf.parse.
        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(time)) {
            throw new IllegalArgumentException("Date value or time value not set!");
        }
        String dateAndTime = date + " " + time;
        // SimpleDateFormat is lenient by default, so out-of-range fields such as month 13 roll
        // over instead of failing.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());
        Date startDate = sdf.parse(dateAndTime);
        Date curDate = Calendar.getInstance().getTime();
        // A start equal to the current instant passes; only a strictly earlier one is rejected.
        if (startDate.before(curDate)) {
            throw new IllegalArgumentException("(Date + time) can't before now!");
        }
        setDate(date);
        setTime(time);

    }

    public static String getCurrentData() {
        Date curDate = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        return dateFormat.format(curDate);
    }

    private void setDate(String date) {
        mDate = date;
    }

    private void setTime(String time) {
        mTime = time;
    }

    public String getDate() {
        return mDate;
    }

    public String getTime() {
        return mTime;
    }
}
