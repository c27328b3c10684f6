/*
 * Stand-in for what AppLovin MAX's interstitial and rewarded ads share. Loads go through
 * StandInNetwork; there is no screen here, so showing a loaded ad reports, on the main looper,
 * displayed, revenue paid, the reward (rewarded ads) and hidden.
 */
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

public abstract class MaxFullscreenAd {
    private final String mAdUnitId;
    private final MaxAdFormat mFormat;
    MaxAdListener mListener;
    private MaxAdRevenueListener mRevenueListener;
    private MaxAd mAd;

    MaxFullscreenAd(String adUnitId, MaxAdFormat format) {
        mAdUnitId = adUnitId;
        mFormat = format;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        mRevenueListener = listener;
    }

    public void loadAd() {
        StandInNetwork.load(mAdUnitId, mFormat, mListener, ad -> mAd = ad);
    }

    public void showAd(String placement) {
        MaxAd ad = mAd;
        if (ad == null) return;
        mAd = null;
        StandInNetwork.MAIN.post(() -> {
            mListener.onAdDisplayed(ad);
            if (mRevenueListener != null) mRevenueListener.onAdRevenuePaid(ad);
            onWatched(ad);
            mListener.onAdHidden(ad);
        });
    }

    void onWatched(MaxAd ad) {
    }
}
