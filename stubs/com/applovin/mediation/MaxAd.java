/*
 * Stand-in for AppLovin MAX's MaxAd: an ad filled by the stand-in network (ads.StandInNetwork).
 */
package com.applovin.mediation;

/**
 * In the MAX SDK MaxAd is an interface, but this stub is a class whose public constructor lets
 * tests build ads with chosen values.
 */
public class MaxAd {
    private final MaxAdFormat mFormat;
    private final String mAdUnitId;
    private final String mNetworkName;
    private final String mNetworkPlacement;
    private final double mRevenue;
    private final String mCreativeId;
    private final MaxAdWaterfallInfo mWaterfall;

    public MaxAd(MaxAdFormat format, String adUnitId, String networkName, String networkPlacement, double revenue,
                 String creativeId, MaxAdWaterfallInfo waterfall) {
        mFormat = format;
        mAdUnitId = adUnitId;
        mNetworkName = networkName;
        mNetworkPlacement = networkPlacement;
        mRevenue = revenue;
        mCreativeId = creativeId;
        mWaterfall = waterfall;
    }

    public MaxAdFormat getFormat() { return mFormat; }
    public String getAdUnitId() { return mAdUnitId; }
    public String getNetworkName() { return mNetworkName; }
    public String getNetworkPlacement() { return mNetworkPlacement; }
    public double getRevenue() { return mRevenue; }
    public String getCreativeId() { return mCreativeId; }
    public String getAdReviewCreativeId() { return mCreativeId; }
    public MaxAdWaterfallInfo getWaterfall() { return mWaterfall; }
    // Only AppLovin Exchange ads name a DSP; the stand-in network has none.
    public String getDspId() { return null; }
    public String getDspName() { return null; }
}
