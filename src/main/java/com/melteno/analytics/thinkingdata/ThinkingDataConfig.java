/*
 * Builder-style settings for ThinkingData.init: each setter stores one value and returns this, so
 * calls can be chained. ThinkingData reads the package-private fields directly. Unset strings stay
 * null and appOpenTime stays 0. rate starts at 100, so every install reports unless setRate lowers
 * it.
 */
package com.melteno.analytics.thinkingdata;

public class ThinkingDataConfig {
    String appId;
    String serverUrl;
    String bundleId;
    long appOpenTime;
    String countryCode;
    // Percent of installs that report, 0-100.
    float rate = 100;

    public ThinkingDataConfig setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public ThinkingDataConfig setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
        return this;
    }

    public ThinkingDataConfig setBundleId(String bundleId) {
        this.bundleId = bundleId;
        return this;
    }

    public ThinkingDataConfig setAppOpenTime(long appOpenTime) {
        this.appOpenTime = appOpenTime;
        return this;
    }

    public ThinkingDataConfig setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    public ThinkingDataConfig setRate(float rate) {
        this.rate = rate;
        return this;
    }
}
