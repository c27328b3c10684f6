/*
 * Settings for FirstPartyData.init: the country code and debug flag it logs at init, and the
 * first-launch time behind install_days.
 */
package com.melteno.firstpartdata.model;

public class FirstPartyDataConfig {
    public final String countryCode;
    public final boolean debug;
    // Epoch milliseconds of the first launch.
    public final long firstLaunchTime;

    public FirstPartyDataConfig(String countryCode, boolean debug, long firstLaunchTime) {
        this.countryCode = countryCode;
        this.debug = debug;
        this.firstLaunchTime = firstLaunchTime;
    }
}
