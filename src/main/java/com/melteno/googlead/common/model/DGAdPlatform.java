package com.melteno.googlead.common.model;

/*
 * The network that filled an ad. The name is what its MAX network name contains, lower case and
 * without spaces ("Google AdMob" is Admob); bit (1 << ordinal) in the game's platform masks.
 */
public enum DGAdPlatform {
    Admob("admob"), GoogleAdManager("googleadmanager"), AppLovin("applovin"), Amazon("amazon"),
    Fyber("dtexchange"), Mintegral("mintegral"), UnityAds("unityads"), PubMatic("pubmatic"),
    BidMachine("bidmachine"), Other("other");

    private final String mName;

    DGAdPlatform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public boolean isHit(long value) {
        return (value & (1L << ordinal())) != 0;
    }
}
