/*
 * Maps the game's placements to ad types, by name or by number, and gives the banner's height.
 */
package com.raldefen.android.common.support;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinSdkUtils;
import com.melteno.googlead.common.model.DGAdType;
import com.melteno.tactic.owl.base.util.DGAdUtils;

public class ADSupport {
    private static final ADSupport sInstance = new ADSupport();

    public static ADSupport getInstance() {
        return sInstance;
    }

    // The type's name or type name in any case ("RewardedVideo", "rewarded_video"); else Unknown.
    public DGAdType parseAdType(String placement) {
        for (DGAdType type : DGAdType.values()) {
            if (type.name().equalsIgnoreCase(placement) || type.getTypeName().equalsIgnoreCase(placement)) {
                return type;
            }
        }
        return DGAdType.Unknown;
    }

    // 1 Banner, 2 Interstitial, 3 RewardedVideo (the enum's order); else Unknown.
    public DGAdType parseAdType(int placement) {
        DGAdType[] types = DGAdType.values();
        return placement > 0 && placement < types.length ? types[placement] : DGAdType.Unknown;
    }

    // The banner view's height in pixels (as DGAdBannerPlacement sizes it); 0 without an activity.
    public float getAdHeight() {
        Activity activity = DGAdUtils.getActivity();
        if (activity == null) return 0;
        return AppLovinSdkUtils.dpToPx(activity, MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight());
    }
}
