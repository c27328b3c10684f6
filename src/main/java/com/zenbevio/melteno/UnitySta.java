/*
 * App statistics kept in UserPrefs across starts: the first activation time, today's open count and
 * the summed revenue of paid ads; the country of the latest IP result from MeltenoSta; and the
 * IAP module's purchase events, handed to the one listener (BaseApplication).
 */
package com.zenbevio.melteno;

import com.degoo.diguogameshow.MeltenoSta;
import com.degoo.diguogameshow.MeltenoStaListener;
import com.melteno.common.Log;
import com.melteno.common.UserPrefs;
import com.melteno.google_ad_manager.DGAdMediationManager;
import com.melteno.unity.iap.IUnityPurchase;
import com.melteno.unity.iap.IUnitySkuDetails;

import java.util.Calendar;

public class UnitySta {
    public interface Listener {
        void onIapStartPurchase(String sku, IUnitySkuDetails skuDetails);

        void onIapPurchased(IUnityPurchase purchase, IUnitySkuDetails skuDetails);

        void onIabPurchaseFailed(String sku, IUnitySkuDetails skuDetails, String error);
    }

    static final String KEY_ACTIVATE_TIME = "sta_activate_time";
    static final String KEY_OPEN_DAY = "sta_open_day";
    static final String KEY_OPEN_TIMES = "sta_open_times";
    static final String KEY_AD_REVENUE = "sta_ad_revenue";

    /**
     * Set by setListener; a later call replaces the earlier listener, and null stops forwarding.
     */
    private static Listener sListener;
    /**
     * Read inside the revenue callback at each event, so turning it off stops summing without
     * removing the listener.
     */
    private static volatile boolean sAdRevenueEnabled;
    /**
     * Keeps the mediation listener from being added twice; it is never reset, so re-enabling
     * reuses the same listener.
     */
    private static boolean sAdRevenueListening;
    /**
     * Empty until the first onIP callback; each later callback overwrites it with that result's
     * country.
     */
    private static volatile String sCountryCode = "";

    static {
        // Registered once, when the class first loads, so the country is only tracked from then
        // on.
        MeltenoSta.addListener(new MeltenoStaListener() {
            @Override
            public void onIP(String ip, String countryCode, boolean vpn) {
                sCountryCode = countryCode;
            }

            @Override
            public void onNetworkInfo(String networkInfo) {
            }
        });
    }

    public static void setListener(Listener listener) {
        sListener = listener;
    }

    public static void onIapStartPurchase(String sku, IUnitySkuDetails skuDetails) {
        if (sListener != null) sListener.onIapStartPurchase(sku, skuDetails);
    }

    public static void onIapPurchased(IUnityPurchase purchase, IUnitySkuDetails skuDetails) {
        if (sListener != null) sListener.onIapPurchased(purchase, skuDetails);
    }

    public static void onIabPurchaseFailed(String sku, IUnitySkuDetails skuDetails, String error) {
        if (sListener != null) sListener.onIabPurchaseFailed(sku, skuDetails, error);
    }

    // The mediation listener is added once; the flag decides whether revenue is summed.
    public static void setAdRevenueEnabled(boolean enabled) {
        sAdRevenueEnabled = enabled;
        if (enabled && !sAdRevenueListening) {
            sAdRevenueListening = true;
            DGAdMediationManager.INSTANCE.addAdRevenueListener(info -> {
                if (sAdRevenueEnabled) addAdRevenue(info.getRevenue());
            });
        }
    }

    /**
     * Synchronized so concurrent revenue events in this class add one after another instead of
     * overwriting each other's read-modify-write; a stored 0.5 plus 0.02 stores 0.52.
     */
    private static synchronized void addAdRevenue(double revenue) {
        UserPrefs.setDoubleForKey(KEY_AD_REVENUE, getAdRevenue() + revenue);
    }

    public static double getAdRevenue() {
        return UserPrefs.getDoubleForKey(KEY_AD_REVENUE, 0);
    }

    public static void onAppOpen(int versionCode) {
        // The activation time is written only on the first open ever and kept afterwards.
        if (!UserPrefs.contains(KEY_ACTIVATE_TIME)) {
            UserPrefs.setLongForKey(KEY_ACTIVATE_TIME, System.currentTimeMillis());
        }
        // Read before the day is rewritten: a stored day other than today with 5 opens gives 1,
        // while the same day gives 6.
        int times = getAppOpenTimesDaily() + 1;
        // Day and count are stored together, so getAppOpenTimesDaily trusts the count only for the
        // stored day.
        UserPrefs.setIntegerForKey(KEY_OPEN_DAY, today());
        UserPrefs.setIntegerForKey(KEY_OPEN_TIMES, times);
        Log.d("UnitySta onAppOpen v%d: %d today, activated at %d", versionCode, times, getAppActivateTime());
    }

    public static long getAppActivateTime() {
        return UserPrefs.getLongForKey(KEY_ACTIVATE_TIME, 0);
    }

    // Opens counted on the stored day; 0 once that day is over.
    public static int getAppOpenTimesDaily() {
        // A missing day reads 0, which never equals a real yyyyMMdd, so a fresh install reports 0.
        return UserPrefs.getIntegerForKey(KEY_OPEN_DAY, 0) == today()
                ? UserPrefs.getIntegerForKey(KEY_OPEN_TIMES, 0) : 0;
    }

    public static String getCountryCode() {
        return sCountryCode;
    }

    // Local date as yyyyMMdd.
    private static int today() {
        Calendar c = Calendar.getInstance();
        // MONTH is zero-based, hence +1, so March 7 of year Y gives Y*10000 + 307.
        return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }
}
