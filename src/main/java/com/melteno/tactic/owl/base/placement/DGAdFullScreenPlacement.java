/*
 * One MAX interstitial or rewarded ad. It loads at once, again after each close or display failure
 * and 10 s after a failed load, and hands the MAX callbacks to the placement listener as DGAdInfo.
 * Load results also reach the A/B test listener, as the banner's do.
 */
package com.melteno.tactic.owl.base.placement;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.melteno.googlead.common.model.DGAdInfo;
import com.melteno.googlead.common.model.DGAdMedian;
import com.melteno.googlead.common.model.DGAdReward;
import com.melteno.googlead.common.model.DGAdType;
import com.melteno.googlead.common.utils.DGAdHandler;
import com.melteno.tactic.owl.base.listener.DGAdPlacementListener;
import com.melteno.tactic.owl.base.util.DGAdInfoBuilder;
import com.melteno.tactic.owl.base.util.Supports;

import java.util.UUID;

/**
 * Acts as the listener and the revenue listener of its own MAX ad. MaxRewardedAdListener includes
 * the plain ad callbacks, so one set of methods serves both types.
 */
public class DGAdFullScreenPlacement extends DGAdPlacement implements MaxRewardedAdListener, MaxAdRevenueListener {
    private static final long RETRY_DELAY = 10000L;
    private static final String MEDIAN = DGAdMedian.Max.name();
    private final DGAdType mType;
    // One of the two, by type.
    private final MaxInterstitialAd mInterstitialAd;
    private final MaxRewardedAd mRewardedAd;
    // The loaded ad, until it is shown.
    private MaxAd mMaxAd;
    // New for each display; the display's click, revenue and close carry it.
    private String mTransactionId;

    public DGAdFullScreenPlacement(String placementName, DGAdType type, String unitId, Activity activity,
                                   DGAdPlacementListener listener) {
        super(placementName, listener);
        mType = type;
        if (type == DGAdType.RewardedVideo) {
            mInterstitialAd = null;
            // The rewarded ad comes from MAX's shared per-unit instance, while the interstitial is
            // a new object.
            mRewardedAd = MaxRewardedAd.getInstance(unitId, activity);
            mRewardedAd.setListener(this);
            mRewardedAd.setRevenueListener(this);
        } else {
            mRewardedAd = null;
            mInterstitialAd = new MaxInterstitialAd(unitId, activity);
            mInterstitialAd.setListener(this);
            mInterstitialAd.setRevenueListener(this);
        }
        // Loading starts in the constructor, so the placement begins fetching as soon as the
        // tactic creates it.
        loadAd();
    }

    private void loadAd() {
        // The cached ad is cleared first, so hasCached stays false during the load and show does
        // nothing until onAdLoaded stores a new ad.
        mMaxAd = null;
        mListener.onPlacementEvent(this, l -> l.onAdStartLoad(mType, MEDIAN));
        if (mRewardedAd != null) mRewardedAd.loadAd();
        else mInterstitialAd.loadAd();
    }

    @Override
    public boolean hasCached() {
        return mMaxAd != null;
    }

    @Override
    public boolean hasCached(long value) {
        // With nothing cached the result is false without consulting Supports; otherwise the
        // cached ad's grade must hit the given mask value.
        return hasCached() && Supports.getGrade(mMaxAd).isHit(value);
    }

    @Override
    public boolean hasCacheByPlatforms(long value) {
        return hasCached() && Supports.getAdPlatform(mMaxAd).isHit(value);
    }

    @Override
    public void show() {
        super.show();
        // super.show only logs. A disabled placement or an empty cache makes the call do nothing,
        // and no event reaches the listener.
        if (!isEnabled() || !hasCached()) return;
        // The token goes to MAX as the show's placement name.
        if (mRewardedAd != null) mRewardedAd.showAd(getToken());
        else mInterstitialAd.showAd(getToken());
    }

    @Override
    public void hide() {
        // A full-screen ad is closed by the user.
    }

    private DGAdInfo buildInfo(MaxAd ad) {
        // The id is created lazily and cleared at display, so the first callback of a display
        // makes a new id. The click, revenue, reward and close that follow all reuse it.
        if (mTransactionId == null) mTransactionId = UUID.randomUUID().toString();
        // A value of 0 makes DGAdInfoBuilder derive the eCPM from the MAX revenue; for example, a
        // revenue of 0.002 gives an eCPM of 2.0 and a revenue of 0.002 again.
        return DGAdInfoBuilder.build(ad, getToken(), mTransactionId, 0, "USD", null);
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        mMaxAd = ad;
        DGAdInfo info = buildInfo(ad);
        mListener.onPlacementLoaded(this, info);
        // The load result also goes to the A/B test listener, which passes it to every listener
        // added to DGAdHandler.
        DGAdHandler.INSTANCE.getAdABTestListener().onABTestCallback(info);
    }

    @Override
    public void onAdLoadFailed(String unitId, MaxError error) {
        mListener.onPlacementEvent(this, l -> l.onAdLoadFailed(MEDIAN, error.getMessage()));
        // When the error has no waterfall, the A/B callback receives null.
        DGAdHandler.INSTANCE.getAdABTestListener().onABTestCallback(error.getWaterfall() == null ? null
                : DGAdInfoBuilder.build(error.getWaterfall().getTestName(), unitId, mType));
        // Each failure schedules one retry on the main thread, so a unit that keeps failing is
        // retried every 10 s.
        DGAdHandler.INSTANCE.postInMain(this::loadAd, RETRY_DELAY);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        // hasCached turns false while the ad is on screen, and the cleared id starts this
        // display's transaction.
        mMaxAd = null;
        mTransactionId = null;
        DGAdInfo info = buildInfo(ad);
        mListener.onPlacementDisplayed(this, info);
        if (mType == DGAdType.RewardedVideo) mListener.onPlacementEvent(this, l -> l.onRewardedVideoStarted(info));
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        DGAdInfo info = buildInfo(ad);
        mListener.onPlacementEvent(this, l -> l.onAdDisplayFailed(info));
        // A failed display reloads at once, dropping the ad MAX could not show.
        loadAd();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        mListener.onPlacementClicked(this, buildInfo(ad));
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        DGAdInfo info = buildInfo(ad);
        mListener.onPlacementEvent(this, l -> l.onAdHidden(info));
        // Each close loads the next ad, so the placement refills without the game asking.
        loadAd();
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        DGAdInfo info = buildInfo(ad);
        // A reward is reported as two events in this order, both with the same info: the video
        // completed, then the user was rewarded.
        mListener.onPlacementEvent(this, l -> l.onRewardedVideoCompleted(info));
        mListener.onPlacementEvent(this, l -> l.onUserRewarded(info, new DGAdReward()));
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        mListener.onPlacementRevenuePaid(this, buildInfo(ad));
    }
}
