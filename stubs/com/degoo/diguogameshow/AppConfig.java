/*
 * Stand-in for the game-show library's AppConfig (its settings come from the maker's server, which
 * can't be had): the game-function settings are the server's data for this app, the flat JSON
 * object of game_function_settings.json beside this class; a key it lacks answers the caller's
 * default. Listeners are told once each when MeltenoGameShow's start has the settings.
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
    private static final JSONObject sSettings = read();

    public static void addListener(Listener listener) {
        sListeners.add(listener);
    }

    static void onLoaded(boolean success) {
        List<Listener> listeners = new ArrayList<>(sListeners);
        sListeners.clear();
        for (Listener l : listeners) l.onLoaded(success);
    }

    private static JSONObject read() {
        try (InputStream in = AppConfig.class.getResourceAsStream("game_function_settings.json")) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (IOException | JSONException e) {
            return new JSONObject();
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getGameFunctionSetting(Context context, String key, T def) {
        Object v = sSettings.opt(key);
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
