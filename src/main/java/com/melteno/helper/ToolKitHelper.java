/*
 * Hands the country of each IP result and the install age (whole days since activation) to the
 * default TA instance as super properties, so every later event carries them.
 */
package com.melteno.helper;

import android.app.Application;

import com.melteno.analytics.thinkingdata.TALabel;
import com.melteno.sdk.TA;

import org.json.JSONException;
import org.json.JSONObject;

public class ToolKitHelper {
    public static void init(Application application, String countryCode, long activateTime) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("country_code", countryCode);
            properties.put("install_days", Math.max(0, System.currentTimeMillis() - activateTime) / 86400000L);
        } catch (JSONException ignored) {
        }
        TA.setSuperProperties(TALabel.DEFAULT.toString(), properties);
    }
}
