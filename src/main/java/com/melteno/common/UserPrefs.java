/*
 * Key-value settings of the app, kept in one SharedPreferences file.
 */
package com.melteno.common;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPrefs {
    private static SharedPreferences prefs() {
        // Looked up again on every call; before AppContext.onCreate the null context throws a
        // NullPointerException.
        return AppContext.getContext().getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);
    }

    public static boolean contains(String key) {
        return prefs().contains(key);
    }

    public static boolean getBoolForKey(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static void setBoolForKey(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get straight after a set sees the new value.
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getIntegerForKey(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public static void setIntegerForKey(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLongForKey(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public static void setLongForKey(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static double getDoubleForKey(String key, double defaultValue) {
        // Doubles are stored as their raw long bits. The default goes through the same conversion,
        // so a missing key returns it exactly (1.5 stays 1.5), while reading the key with
        // getLongForKey returns the raw bits.
        return Double.longBitsToDouble(prefs().getLong(key, Double.doubleToRawLongBits(defaultValue)));
    }

    public static void setDoubleForKey(String key, double value) {
        prefs().edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
    }

    public static String getStringForKey(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void setStringForKey(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
