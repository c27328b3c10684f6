/*
 * Stand-in for SafeDK's touch hook: it logs each touch it is shown.
 */
package com.safedk.android.analytics.brandsafety;

import android.view.MotionEvent;

public class DetectTouchUtils {
    public static void activityOnTouch(String sdk, MotionEvent event) {
        android.util.Log.d("SafeDK", "activityOnTouch " + sdk + " " + MotionEvent.actionToString(event.getAction()));
    }
}
