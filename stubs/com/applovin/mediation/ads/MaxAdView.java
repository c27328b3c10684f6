/*
 * Stand-in for AppLovin MAX's MaxAdView: a banner view that loads through StandInNetwork. A loaded
 * banner counts as displayed (revenue paid) right after onAdLoaded while the view is visible, and
 * auto-refresh, while on, loads again 30 s after each load. Extras mean nothing to the stand-in.
 */
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private static final long REFRESH_MILLIS = 30000L;
    private final String mAdUnitId;
    private final Runnable mRefresh = this::loadAd;
    private MaxAdViewAdListener mListener;
    private MaxAdRevenueListener mRevenueListener;
    private boolean mAutoRefresh = true;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        mAdUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        mListener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        mRevenueListener = listener;
    }

    public void setExtraParameter(String key, String value) {
    }

    public void setLocalExtraParameter(String key, Object value) {
    }

    public void loadAd() {
        StandInNetwork.MAIN.removeCallbacks(mRefresh);
        StandInNetwork.load(mAdUnitId, MaxAdFormat.BANNER, mListener, ad -> StandInNetwork.MAIN.post(() -> onLoaded(ad)));
    }

    private void onLoaded(MaxAd ad) {
        if (getVisibility() == VISIBLE) {
            mListener.onAdDisplayed(ad);
            if (mRevenueListener != null) mRevenueListener.onAdRevenuePaid(ad);
        }
        if (mAutoRefresh) scheduleRefresh();
    }

    private void scheduleRefresh() {
        StandInNetwork.MAIN.removeCallbacks(mRefresh);
        StandInNetwork.MAIN.postDelayed(mRefresh, REFRESH_MILLIS);
    }

    public void startAutoRefresh() {
        mAutoRefresh = true;
        scheduleRefresh();
    }

    public void stopAutoRefresh() {
        mAutoRefresh = false;
        StandInNetwork.MAIN.removeCallbacks(mRefresh);
    }

    public void destroy() {
        stopAutoRefresh();
    }
}
