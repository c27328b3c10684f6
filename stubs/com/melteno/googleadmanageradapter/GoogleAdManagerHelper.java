// Stand-in for the maker's Google Ad Manager adapter helper: the adapter and Google ad object behind a MAX ad.
package com.melteno.googleadmanageradapter;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.adapters.GoogleAdManagerMediationAdapter;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.nativead.NativeAd;

public class GoogleAdManagerHelper {
    public static GoogleAdManagerMediationAdapter getGamMAXAdapter(MaxAd ad) {
        return new GoogleAdManagerMediationAdapter(ad);
    }

    public static NativeAd getNativeAd(GoogleAdManagerMediationAdapter adapter) {
        return new NativeAd(value(adapter));
    }

    public static BaseAdView getBannerAdView(GoogleAdManagerMediationAdapter adapter) {
        return new BaseAdView(value(adapter));
    }

    private static AdValue value(GoogleAdManagerMediationAdapter adapter) {
        return new AdValue(Math.round(adapter.getAd().getRevenue() * 1e6), "USD");
    }
}
