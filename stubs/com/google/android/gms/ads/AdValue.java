// Stand-in for Google Mobile Ads' AdValue.
package com.google.android.gms.ads;

/**
 * Has no precision type, unlike the SDK's AdValue, which gives one through getPrecisionType.
 */
public class AdValue {
    private final long mValueMicros;
    private final String mCurrencyCode;

    public AdValue(long valueMicros, String currencyCode) {
        mValueMicros = valueMicros;
        mCurrencyCode = currencyCode;
    }

    public long getValueMicros() { return mValueMicros; }
    public String getCurrencyCode() { return mCurrencyCode; }
}
