// Stand-in for the maker's AdMob adapter helper: the Google ad object behind a MAX ad, valued at the ad's revenue.
package com.melteno.admobadapter;

import com.applovin.mediation.MaxAd;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.nativead.NativeAd;

public class AdmobHelper {
    public static NativeAd getNativeAd(MaxAd ad) {
        return new NativeAd(new AdValue(Math.round(ad.getRevenue() * 1e6), "USD"));
    }

    public static BaseAdView getBannerAdView(MaxAd ad) {
        return new BaseAdView(new AdValue(Math.round(ad.getRevenue() * 1e6), "USD"));
    }
}
