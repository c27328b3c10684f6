/*
 * The app's Adjust tracking: ad revenue as an event and as Adjust ad revenue, in-app purchase
 * revenue with its order id, session callback parameters, and the attribution for the game.
 * Event tokens come from manifest meta-data; null attribution fields are left out of the JSON.
 */
package com.zenbevio.melteno;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.melteno.common.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityAdjust {
    public static final String AD_REVENUE_TOKEN = "com.melteno.adjust.event.ad_revenue";
    public static final String IAP_REVENUE_TOKEN = "com.melteno.adjust.event.iap_revenue";

    // Ad revenue arrives as the impression's eCPM; Adjust takes the revenue of the one impression.
    public static void onEventAdRevenue(double ecpm, String currency, String adFormat) {
        AdjustEvent event = new AdjustEvent(Util.getMetaData(AD_REVENUE_TOKEN));
        event.setRevenue(ecpm / 1000, currency);
        event.addCallbackParameter("ad_format", adFormat);
        Adjust.trackEvent(event);
    }

    // The source is AppLovin MAX when isMax, otherwise the Google ad SDK.
    public static void trackAdRevenue(boolean isMax, String unitId, String networkUnitId,
                                      String networkName, double ecpm, String currency) {
        AdjustAdRevenue adRevenue = new AdjustAdRevenue(isMax ? AdjustConfig.AD_REVENUE_APPLOVIN_MAX
                : AdjustConfig.AD_REVENUE_ADMOB);
        adRevenue.setRevenue(ecpm / 1000, currency);
        adRevenue.setAdRevenueNetwork(networkName);
        adRevenue.setAdRevenueUnit(unitId);
        adRevenue.setAdRevenuePlacement(networkUnitId);
        Adjust.trackAdRevenue(adRevenue);
    }

    public static void onEventIapRevenue(double revenue, String currency, String orderId) {
        AdjustEvent event = new AdjustEvent(Util.getMetaData(IAP_REVENUE_TOKEN));
        event.setRevenue(revenue, currency);
        event.setOrderId(orderId);
        Adjust.trackEvent(event);
    }

    public static void addSessionCallbackParameter(String key, String value) {
        Adjust.addSessionCallbackParameter(key, value);
    }

    public static void removeSessionCallbackParameter(String key) {
        Adjust.removeSessionCallbackParameter(key);
    }

    public static String adjustGetAttrNetwork() {
        AdjustAttribution attribution = Adjust.getAttribution();
        return attribution == null ? null : attribution.network;
    }

    public static JSONObject attrToJson(AdjustAttribution attribution) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("adid", attribution.adid);
        json.put("trackerToken", attribution.trackerToken);
        json.put("trackerName", attribution.trackerName);
        json.put("network", attribution.network);
        json.put("campaign", attribution.campaign);
        json.put("adgroup", attribution.adgroup);
        json.put("creative", attribution.creative);
        json.put("clickLabel", attribution.clickLabel);
        return json;
    }
}
