// Stand-in for AppLovin MAX's MaxError.
package com.applovin.mediation;

/**
 * MAX's MaxError is an interface that also has getCode.
 */
public class MaxError {
    private final String mMessage;
    private final MaxAdWaterfallInfo mWaterfall;

    public MaxError(String message, MaxAdWaterfallInfo waterfall) {
        mMessage = message;
        mWaterfall = waterfall;
    }

    public String getMessage() { return mMessage; }
    public MaxAdWaterfallInfo getWaterfall() { return mWaterfall; }
}
