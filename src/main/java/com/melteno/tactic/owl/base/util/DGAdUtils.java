/*
 * Static access to AppContext's context and current activity, plus one shared RelativeLayout for
 * ad views.
 */
package com.melteno.tactic.owl.base.util;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.melteno.common.AppContext;

public class DGAdUtils {
    private static RelativeLayout sAdParentLayout;

    public static Context getContext() {
        return AppContext.getContext();
    }

    public static Activity getActivity() {
        return AppContext.getInstance().getActivity();
    }

    // The layout over the current activity that holds the ad views, made once per activity.
    public static RelativeLayout getAdParentLayout() {
        Activity activity = getActivity();
        if (activity == null) return null;
        // The identity check on the layout's context means that after the activity changes, the
        // old layout is replaced rather than reused.
        if (sAdParentLayout == null || sAdParentLayout.getContext() != activity) {
            sAdParentLayout = new RelativeLayout(activity);
        }
        return sAdParentLayout;
    }
}
