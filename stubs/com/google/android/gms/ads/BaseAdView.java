// Stand-in for Google Mobile Ads' banner view (AdView, AdManagerAdView): reports its impression's value, on the main looper.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class BaseAdView {
    private final AdValue mValue;

    public BaseAdView(AdValue value) {
        mValue = value;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onPaidEvent(mValue));
    }
}
