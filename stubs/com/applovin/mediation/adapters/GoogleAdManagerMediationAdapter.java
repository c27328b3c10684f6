// Stand-in for AppLovin's Google Ad Manager adapter: the adapter that served one ad.
package com.applovin.mediation.adapters;

import com.applovin.mediation.MaxAd;

public class GoogleAdManagerMediationAdapter {
    private final MaxAd mAd;

    public GoogleAdManagerMediationAdapter(MaxAd ad) {
        mAd = ad;
    }

    // Stand-in only: the served ad, which GoogleAdManagerHelper reaches into.
    public MaxAd getAd() {
        return mAd;
    }
}
