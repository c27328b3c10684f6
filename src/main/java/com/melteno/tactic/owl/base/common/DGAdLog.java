package com.melteno.tactic.owl.base.common;

import android.util.Log;

import com.melteno.common.AppContext;

// The tactic's printf-style log; debug lines only while the app's log is on.
public class DGAdLog {
    private static final String TAG = "DGAd";

    public static void d(String format, Object... args) {
        if (AppContext.getInstance().isEnableLog()) Log.d(TAG, String.format(format, args));
    }

    public static void e(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }
}
