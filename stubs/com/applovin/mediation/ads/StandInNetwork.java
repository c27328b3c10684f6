/*
 * Stand-in for the AppLovin MAX ad server, which can't be reached here. Every load is answered on
 * the main looper: filled while `fill` is on (the default), else "No Fill". A filled ad has the
 * network name, the unit id, a network placement "<network>/<unit>", the revenue and a creative id;
 * loads carry the waterfall test name. Tests may change these fields.
 */
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;

import java.util.function.Consumer;

public class StandInNetwork {
    public static boolean fill = true;
    public static String networkName = "AppLovin";
    public static double revenue = 0.001;
    public static String waterfallTestName = "Control";

    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static int sCreatives;

    // filled gets the ad before the listener's onAdLoaded.
    static void load(String unitId, MaxAdFormat format, MaxAdListener listener, Consumer<MaxAd> filled) {
        MAIN.post(() -> {
            MaxAdWaterfallInfo waterfall = new MaxAdWaterfallInfo(waterfallTestName);
            if (!fill) {
                listener.onAdLoadFailed(unitId, new MaxError("No Fill", waterfall));
                return;
            }
            MaxAd ad = new MaxAd(format, unitId, networkName, networkName + "/" + unitId, revenue,
                    "creative-" + ++sCreatives, waterfall);
            filled.accept(ad);
            listener.onAdLoaded(ad);
        });
    }
}
