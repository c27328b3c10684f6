/*
 * Holds one process-wide Context given with setContext; getContext returns null before that.
 */
package com.cocos2d.melteno.template;

import android.content.Context;

public class Utils {
    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }
}
