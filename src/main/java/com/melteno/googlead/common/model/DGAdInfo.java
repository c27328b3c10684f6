/*
 * A plain mutable holder; each setter stores its value as given, and each getter returns it
 * unchanged, with no checks.
 */
package com.melteno.googlead.common.model;

// One ad event's data (see DGAdInfoBuilder). Revenue is per impression; eCPM per thousand.
public class DGAdInfo {
    private DGAdType adType;
    /**
     * A boxed Double, so it is null until set; unboxing it into a double while unset throws a
     * NullPointerException.
     */
    private Double ecpm;
    /**
     * A primitive that reads 0.0 until set; an eCPM of 2.0 matches a revenue of 0.002 for a single
     * impression.
     */
    private double revenue;
    private String currency;
    /**
     * Matched against platform masks by ordinal: AppLovin has ordinal 2, so it is hit by any mask
     * with bit 4 set, such as 5 or 6.
     */
    private DGAdPlatform platform;
    private DGAdMedian adMedian;
    /**
     * Matched against grade masks by ordinal: a mask of 5 (bits 1 and 4) hits Low and High but not
     * Medium.
     */
    private DGAdGrade adGrade;
    /**
     * This and every String field below it stay null until set.
     */
    private String token;
    private String transactionId;
    private String unitId;
    private String networkUnitId;
    private String networkName;
    private String creativeId;
    private String adReviewCreativeId;
    private String adDspId;
    private String adDspName;
    private String adWaterfallTestName;

    public DGAdType getAdType() { return adType; }
    public void setAdType(DGAdType v) { adType = v; }
    public Double getEcpm() { return ecpm; }
    public void setEcpm(Double v) { ecpm = v; }
    public double getRevenue() { return revenue; }
    public void setRevenue(double v) { revenue = v; }
    public String getCurrency() { return currency; }
    public void setCurrency(String v) { currency = v; }
    public DGAdPlatform getPlatform() { return platform; }
    public void setPlatform(DGAdPlatform v) { platform = v; }
    public DGAdMedian getAdMedian() { return adMedian; }
    public void setAdMedian(DGAdMedian v) { adMedian = v; }
    public DGAdGrade getAdGrade() { return adGrade; }
    public void setAdGrade(DGAdGrade v) { adGrade = v; }
    public String getToken() { return token; }
    public void setToken(String v) { token = v; }
    public String getTransactionId() { return transactionId; }
    public void setTransactionId(String v) { transactionId = v; }
    public String getUnitId() { return unitId; }
    public void setUnitId(String v) { unitId = v; }
    public String getNetworkUnitId() { return networkUnitId; }
    public void setNetworkUnitId(String v) { networkUnitId = v; }
    public String getNetworkName() { return networkName; }
    public void setNetworkName(String v) { networkName = v; }
    public String getCreativeId() { return creativeId; }
    public void setCreativeId(String v) { creativeId = v; }
    public String getAdReviewCreativeId() { return adReviewCreativeId; }
    public void setAdReviewCreativeId(String v) { adReviewCreativeId = v; }
    public String getAdDspId() { return adDspId; }
    public void setAdDspId(String v) { adDspId = v; }
    public String getAdDspName() { return adDspName; }
    public void setAdDspName(String v) { adDspName = v; }
    public String getAdWaterfallTestName() { return adWaterfallTestName; }
    public void setAdWaterfallTestName(String v) { adWaterfallTestName = v; }
}
