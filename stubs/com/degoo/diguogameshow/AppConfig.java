/*
 * Stand-in for the game-show library's AppConfig (its settings come from the maker's server, which
 * can't be had): the game-function settings are the flat JSON object of the app's optional asset
 * game_function_settings.json; a key it lacks answers the caller's default. Listeners are told once
 * each when MeltenoGameShow's start has the settings.
 */
package com.degoo.diguogameshow;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class AppConfig {
    public interface Listener {
        void onLoaded(boolean success);
    }

    private static final List<Listener> sListeners = new ArrayList<>();
    private static JSONObject sSettings;

    public static void addListener(Listener listener) {
        sListeners.add(listener);
    }

    static void onLoaded(boolean success) {
        List<Listener> listeners = new ArrayList<>(sListeners);
        sListeners.clear();
        for (Listener l : listeners) l.onLoaded(success);
    }

    // Read once, with the first context given; before that, the defaults answer.
    static synchronized JSONObject settings(Context context) {
        if (sSettings == null && context != null) {
            try (InputStream in = context.getAssets().open("game_function_settings.json")) {
                sSettings = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            } catch (IOException | JSONException e) {
                sSettings = new JSONObject();
            }
        }
        return sSettings != null ? sSettings : new JSONObject();
    }

    @SuppressWarnings("unchecked")
    public static <T> T getGameFunctionSetting(Context context, String key, T def) {
        Object v = settings(context).opt(key);
        if (v == null) return def;
        if (def instanceof Float) return (T) Float.valueOf(((Number) v).floatValue());
        if (def instanceof String) return (T) v.toString();
        return (T) v;
    }

    public static float getGameFunctionSettingFloat(String key, float def) {
        return getGameFunctionSetting(null, key, def);
    }

    public static boolean getGameFunctionSettingBool(String key, boolean def) {
        return getGameFunctionSetting(null, key, def);
    }

    public static String getGameFunctionSettingString(String key, String def) {
        return getGameFunctionSetting(null, key, def);
    }

    // Sampling rate of the default TA instance, in percent.
    public static float getTARate(Context context) {
        return getGameFunctionSetting(context, "ta.rate", 100f);
    }

    // On when "ta.is_on" is, for every country unless "ta.countries" lists some.
    public static boolean isTAOn(Context context, String countryCode) {
        String countries = getGameFunctionSetting(context, "ta.countries", "");
        return getGameFunctionSetting(context, "ta.is_on", true)
                && (TextUtils.isEmpty(countries) || countries.toUpperCase().contains(countryCode.toUpperCase()));
    }
}
