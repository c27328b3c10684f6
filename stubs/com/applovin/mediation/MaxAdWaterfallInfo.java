// Stand-in for AppLovin MAX's MaxAdWaterfallInfo.
package com.applovin.mediation;

/**
 * MAX's version is an interface with more getters.
 */
public class MaxAdWaterfallInfo {
    private final String mTestName;

    public MaxAdWaterfallInfo(String testName) {
        mTestName = testName;
    }

    public String getTestName() { return mTestName; }
}
