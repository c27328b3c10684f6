/*
 * The ad layer's events, from SDK start to reward, as DGAdMediationManager hands them out. Each
 * does nothing unless a listener overrides it.
 */
package com.melteno.googlead.common.listener;

import com.melteno.googlead.common.model.DGAdInfo;
import com.melteno.googlead.common.model.DGAdReward;
import com.melteno.googlead.common.model.DGAdType;

public interface DGAdManagerListener {
    default void onSdkInitStart(String median) {
    }

    default void onSdkInitComplete(String median) {
    }

    default void onBidResponse(DGAdInfo info) {
    }

    default void onBidResponseFailure(DGAdInfo info) {
    }

    /**
     * Comes with the ad type and mediation name rather than a DGAdInfo.
     */
    default void onAdStartLoad(DGAdType type, String median) {
    }

    default void onAdLoaded(DGAdInfo info) {
    }

    /**
     * The only failure event with no DGAdInfo; it gets just the mediation name and an error
     * message.
     */
    default void onAdLoadFailed(String median, String errorMessage) {
    }

    /**
     * Unlike onAdLoadFailed, a display failure carries the full DGAdInfo of the ad that failed to
     * show.
     */
    default void onAdDisplayFailed(DGAdInfo info) {
    }

    default void onAdDisplayed(DGAdInfo info) {
    }

    default void onAdClicked(DGAdInfo info) {
    }

    default void onAdHidden(DGAdInfo info) {
    }

    default void onRewardedVideoStarted(DGAdInfo info) {
    }

    default void onRewardedVideoCompleted(DGAdInfo info) {
    }

    /**
     * Comes with both the ad's DGAdInfo and the reward granted for it.
     */
    default void onUserRewarded(DGAdInfo info, DGAdReward reward) {
    }
}
