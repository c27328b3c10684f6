package com.melteno.tactic.owl.base.util;

import com.applovin.mediation.MaxAd;
import com.melteno.googlead.common.model.DGAdGrade;
import com.melteno.googlead.common.model.DGAdPlatform;

import java.util.Locale;

public class Supports {
    // By the ad's eCPM in USD: High from 10, Medium from 3, else Low.
    public static DGAdGrade getGrade(MaxAd ad) {
        double ecpm = ad.getRevenue() * 1000;
        return ecpm >= 10 ? DGAdGrade.High : ecpm >= 3 ? DGAdGrade.Medium : DGAdGrade.Low;
    }

    // The platform whose name is in the network name ("Google Ad Manager": GoogleAdManager), else Other.
    public static DGAdPlatform getAdPlatform(MaxAd ad) {
        String network = String.valueOf(ad.getNetworkName()).replace(" ", "").toLowerCase(Locale.ROOT);
        for (DGAdPlatform platform : DGAdPlatform.values()) {
            if (network.contains(platform.getName())) return platform;
        }
        return DGAdPlatform.Other;
    }
}
