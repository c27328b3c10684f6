/*
 * The ad layer's events, from SDK start to reward, as DGAdMediationManager hands them out.
 */
package com.melteno.googlead.common.listener;

import com.melteno.googlead.common.model.DGAdInfo;
import com.melteno.googlead.common.model.DGAdReward;
import com.melteno.googlead.common.model.DGAdType;

public interface DGAdManagerListener {
    void onSdkInitStart(String median);

    void onSdkInitComplete(String median);

    void onBidResponse(DGAdInfo info);

    void onBidResponseFailure(DGAdInfo info);

    void onAdStartLoad(DGAdType type, String median);

    void onAdLoaded(DGAdInfo info);

    void onAdLoadFailed(String median, String errorMessage);

    void onAdDisplayFailed(DGAdInfo info);

    void onAdDisplayed(DGAdInfo info);

    void onAdClicked(DGAdInfo info);

    void onAdHidden(DGAdInfo info);

    void onRewardedVideoStarted(DGAdInfo info);

    void onRewardedVideoCompleted(DGAdInfo info);

    void onUserRewarded(DGAdInfo info, DGAdReward reward);
}
