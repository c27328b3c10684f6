/*
 * Stand-in for SafeDK's instrumentation hook at Application.onCreate: it logs the call.
 */
package com.safedk.android.internal;

import android.content.Context;

public class DexBridge {
    public static void appClassOnCreateBefore(Context context) {
        android.util.Log.d("SafeDK", "appClassOnCreateBefore " + context.getPackageName());
    }
}
