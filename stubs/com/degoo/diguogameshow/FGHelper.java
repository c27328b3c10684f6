/*
 * Stand-in for the game-show library's FGHelper (the library can't be had); its plain Android work:
 * the window's display-cutout mode and the device's country.
 */
package com.degoo.diguogameshow;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

import java.util.Locale;

public class FGHelper {
    public static void enableDisplayCutout(Activity activity, boolean enable) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.layoutInDisplayCutoutMode = enable
                ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
        activity.getWindow().setAttributes(lp);
    }

    // Country of the device locale, "" when it has none.
    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }
}
