/*
 * Names the ad types, each with a lowercase type name, and marks only Interstitial and
 * RewardedVideo as full-screen, which OwlGopherTactic.showAd requires before it shows anything.
 */
package com.melteno.googlead.common.model;

public enum DGAdType {
    Unknown("unknown"), Banner("banner"), Interstitial("interstitial"), RewardedVideo("rewarded_video");

    private final String mTypeName;

    DGAdType(String typeName) {
        mTypeName = typeName;
    }

    public String getTypeName() {
        return mTypeName;
    }

    public boolean isFullScreenAd() {
        return this == Interstitial || this == RewardedVideo;
    }
}
