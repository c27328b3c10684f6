/*
 * Stand-in for SafeDK's instrumentation logger: writes the line to the debug log.
 */
package com.safedk.android.utils;

public class Logger {
    public static void d(String message) {
        android.util.Log.d("SafeDK", message);
    }
}
