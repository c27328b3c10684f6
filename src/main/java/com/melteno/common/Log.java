/*
 * Format-style debug log of the common library, written only when logging is on.
 */
package com.melteno.common;

public class Log {
    private static final String TAG = "GameCommon";

    public static void d(String format, Object... args) {
        if (AppContext.getInstance().isEnableLog()) {
            android.util.Log.d(TAG, args.length == 0 ? format : String.format(format, args));
        }
    }
}
