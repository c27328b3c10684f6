/*
 * Stand-in for AppLovin MAX's MaxAdFormat: the formats the app uses, banner sizes in dp.
 */
package com.applovin.mediation;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat(320, 50);
    public static final MaxAdFormat LEADER = new MaxAdFormat(728, 90);
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat(-1, -1);
    public static final MaxAdFormat REWARDED = new MaxAdFormat(-1, -1);

    private final AppLovinSdkUtils.Size mSize;

    private MaxAdFormat(int width, int height) {
        mSize = new AppLovinSdkUtils.Size(width, height);
    }

    public AppLovinSdkUtils.Size getSize() {
        return mSize;
    }

    // The screen's width with the format's height.
    public AppLovinSdkUtils.Size getAdaptiveSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new AppLovinSdkUtils.Size((int) (metrics.widthPixels / metrics.density), mSize.getHeight());
    }
}
