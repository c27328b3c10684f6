/*
 * TA's implementation: each call goes to the ThinkingData instance of the label it names.
 */
package com.melteno.analytics.thinkingdata;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingDataImpl {
    /**
     * label must be the exact name of a TALabel constant, such as "DEFAULT". Any other string,
     * including a difference in case, makes valueOf throw IllegalArgumentException, and null
     * throws NullPointerException.
     */
    private static ThinkingData of(String label) {
        return ThinkingData.sharedInstance(TALabel.valueOf(label));
    }

    public boolean isOn(String label) {
        return of(label).isOn();
    }

    /**
     * Takes no label: it reports whether DEFAULT has been initialised, whatever the other labels
     * have done.
     */
    public boolean isInitialized() {
        return ThinkingData.sharedInstance(TALabel.DEFAULT).isInitialized();
    }

    public void track(String label, String eventName, JSONObject properties) {
        of(label).track(eventName, properties);
    }

    public void userAdd(String label, JSONObject properties) {
        of(label).userAdd(properties);
    }

    public void userSet(String label, JSONObject properties) {
        of(label).userSet(properties);
    }

    public void userSetOnce(String label, JSONObject properties) {
        of(label).userSetOnce(properties);
    }

    // Removed from every label, so that no later event of any instance carries it.
    public void unsetSuperProperty(String key) {
        // Walks every TALabel, including ones never initialised. Those instances are created here
        // and ignore the call, because their SDK is null.
        for (TALabel label : TALabel.values()) {
            ThinkingData.sharedInstance(label).unsetSuperProperty(key);
        }
    }

    public void setSuperProperties(String label, JSONObject properties) {
        of(label).setSuperProperties(properties);
    }

    // Both a super property of every later event and a user property.
    public void property(String label, JSONObject properties) {
        // Super properties are kept once the instance is initialised. The user properties reach TA
        // only while isOn is true, so with reporting off only the first call has effect.
        of(label).setSuperProperties(properties);
        of(label).userSet(properties);
    }

    /**
     * Auto-tracking starts only while the label's instance is on. A call before init or while it
     * is off has no later effect.
     */
    public void enableAutoTrack(String label) {
        of(label).enableAutoTrack();
    }

    /**
     * Logs the account in or out of that label's SDK and tells its listener, but only if the
     * instance is initialised.
     */
    public void login(String label, String accountId) {
        of(label).login(accountId);
    }

    public void logout(String label) {
        of(label).logout();
    }

    // After the impression, later events carry playing_ad_id until the ad closes
    // (BaseApplication unsets it then).
    public static void trackAdImpression(String label, String transactionId, String unitId, String adType,
                                         String platform, String networkUnitId, String token, String creativeId,
                                         String adReviewCreativeId, String adDspId, String adDspName,
                                         String waterfallTestName) {
        // The event goes out only when the label is on. playing_ad_id is set as a super property
        // whenever the instance is initialised, so it is set even when the impression itself was
        // skipped.
        trackAd(label, "ad_impression", transactionId, unitId, adType, platform, networkUnitId, token,
                creativeId, adReviewCreativeId, adDspId, adDspName, waterfallTestName);
        // Another impression before the unset replaces the id with the newer transaction.
        JSONObject playing = new JSONObject();
        try {
            playing.put("playing_ad_id", transactionId);
        } catch (JSONException ignored) {
        }
        of(label).setSuperProperties(playing);
    }

    /**
     * Sends the same properties as the impression, under ad_click, with no change to super
     * properties.
     */
    public static void trackAdDidClick(String label, String transactionId, String unitId, String adType,
                                       String platform, String networkUnitId, String token, String creativeId,
                                       String adReviewCreativeId, String adDspId, String adDspName,
                                       String waterfallTestName) {
        trackAd(label, "ad_click", transactionId, unitId, adType, platform, networkUnitId, token,
                creativeId, adReviewCreativeId, adDspId, adDspName, waterfallTestName);
    }

    private static void trackAd(String label, String eventName, String transactionId, String unitId,
                                String adType, String platform, String networkUnitId, String token,
                                String creativeId, String adReviewCreativeId, String adDspId,
                                String adDspName, String waterfallTestName) {
        // Built fresh on each call, so nothing carries over between ads. A null argument leaves
        // its key out, because JSONObject.put removes the key for a null value.
        JSONObject p = new JSONObject();
        try {
            p.put("transaction_id", transactionId);
            p.put("ad_unit_id", unitId);
            p.put("ad_type", adType);
            p.put("ad_platform", platform);
            p.put("ad_network_unit_id", networkUnitId);
            p.put("ad_token", token);
            p.put("ad_creative_id", creativeId);
            p.put("ad_review_creative_id", adReviewCreativeId);
            p.put("ad_dsp_id", adDspId);
            p.put("ad_dsp_name", adDspName);
            p.put("ad_waterfall_test_name", waterfallTestName);
        } catch (JSONException ignored) {
        }
        of(label).track(eventName, p);
    }
}
