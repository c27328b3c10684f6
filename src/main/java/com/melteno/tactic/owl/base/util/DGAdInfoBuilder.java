package com.melteno.tactic.owl.base.util;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.melteno.googlead.common.model.DGAdInfo;
import com.melteno.googlead.common.model.DGAdMedian;
import com.melteno.googlead.common.model.DGAdType;

public class DGAdInfoBuilder {
    // A load result without an ad (a failed load's waterfall).
    public static DGAdInfo build(String waterfallTestName, String adUnitId, DGAdType type) {
        DGAdInfo info = new DGAdInfo();
        info.setAdWaterfallTestName(waterfallTestName);
        info.setUnitId(adUnitId);
        info.setAdType(type);
        info.setAdMedian(DGAdMedian.Max);
        return info;
    }

    // A MAX ad. A positive value is a paid event's eCPM; without one the ad's MAX revenue (per
    // impression) counts. revenueSource is not kept: nothing reads it.
    public static DGAdInfo build(MaxAd ad, String token, String transactionId, double value, String currency,
                                 String revenueSource) {
        MaxAdFormat format = ad.getFormat();
        DGAdInfo info = build(ad.getWaterfall() == null ? null : ad.getWaterfall().getTestName(), ad.getAdUnitId(),
                format == MaxAdFormat.INTERSTITIAL ? DGAdType.Interstitial
                        : format == MaxAdFormat.REWARDED ? DGAdType.RewardedVideo : DGAdType.Banner);
        double ecpm = value > 0 ? value : ad.getRevenue() * 1000;
        info.setEcpm(ecpm);
        info.setRevenue(ecpm * 0.001);
        info.setCurrency(currency);
        info.setToken(token);
        info.setTransactionId(transactionId);
        info.setNetworkName(ad.getNetworkName());
        info.setNetworkUnitId(ad.getNetworkPlacement());
        info.setPlatform(Supports.getAdPlatform(ad));
        info.setAdGrade(Supports.getGrade(ad));
        info.setCreativeId(ad.getCreativeId());
        info.setAdReviewCreativeId(ad.getAdReviewCreativeId());
        info.setAdDspId(ad.getDspId());
        info.setAdDspName(ad.getDspName());
        return info;
    }
}
