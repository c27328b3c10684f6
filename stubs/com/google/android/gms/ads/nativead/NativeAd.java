// Stand-in for Google Mobile Ads' NativeAd: reports its impression's value, on the main looper.
package com.google.android.gms.ads.nativead;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

public class NativeAd {
    private final AdValue mValue;

    public NativeAd(AdValue value) {
        mValue = value;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onPaidEvent(mValue));
    }
}
