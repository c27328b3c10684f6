/*
 * Shows a short toast with the application context, on the main thread, whichever thread calls it.
 */
package com.melteno.common.util;

import android.widget.Toast;

import com.melteno.common.AppContext;

public class UiUtil {
    public static void toast(String text) {
        AppContext.run(() -> Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT).show());
    }
}
