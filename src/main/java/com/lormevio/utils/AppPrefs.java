/*
 * Keeps every setting as a string in one private SharedPreferences file, "fund_prefs", where a
 * missing key reads as "" through get. The city helpers prefer the choice CityChooseActivity saves
 * over the located city, deciding by whether a chosen city name exists.
 */
package com.lormevio.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's saved settings, and small helpers around them.
 */
public final class AppPrefs {

    public static final String CHOSEN_CITY = "PARAMS_USER_CHOSEN_CITY";
    public static final String CHOSEN_CITYCODE = "PARAMS_USER_CHOSEN_CITYCODE";

    private AppPrefs() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("fund_prefs", Context.MODE_PRIVATE);
    }

    public static String get(Context context, String key) {
        return getOrDefault(context, key, "");
    }

    public static String getOrDefault(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void put(Context context, String key, String value) {
        // apply changes the in-memory value at once and writes the file in the background, so a
        // get right after sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * The city the user chose, else the located one.
     */
    public static String getCityName(Context context) {
        final String chosen = get(context, CHOSEN_CITY);
        return TextUtils.isEmpty(chosen) ? get(context, "PARAMS_USER_LOCATED_CITY") : chosen;
    }

    public static String getCityCode(Context context) {
        // Deciding by CHOSEN_CITY, as getCityName does, keeps the code from the same source as the
        // name.
        return TextUtils.isEmpty(get(context, CHOSEN_CITY))
                ? get(context, "PARAMS_USER_LOCATED_CITYCODE") : get(context, CHOSEN_CITYCODE);
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 1.5 is 15.5, truncated to 15;
        // at density 2.75 it is 28.0, so 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static String getCurrentTime(String format) {
        // A new formatter is made on each call, since SimpleDateFormat is not thread-safe; the
        // time zone is the device default.
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
    }
}
