/*
 * Messages from Java to the game: each call becomes one script call UnityMessenger.<name>(args),
 * evaluated by the engine on its render thread (at once when no game activity is running).
 */
package com.engin;

import android.app.Activity;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONObject;

public class UnityMessenger {
    private static void send(String name, Object... args) {
        StringBuilder script = new StringBuilder("UnityMessenger.").append(name).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) script.append(',');
            script.append(args[i] instanceof String ? JSONObject.quote((String) args[i]) : String.valueOf(args[i]));
        }
        String message = script.append(')').toString();
        Activity activity = com.melteno.common.AppContext.getInstance().getActivity();
        if (activity instanceof GameActivity) {
            ((GameActivity) activity).runOnRenderThread(() -> Cocos2dxJavascriptJavaBridge.evalString(message));
        } else {
            Cocos2dxJavascriptJavaBridge.evalString(message);
        }
    }

    public static void onRequestPermissionsResult(String resultJson) {
        send("onRequestPermissionsResult", resultJson);
    }

    public static void onFBLogin(String token) {
        send("onFBLogin", token);
    }

    public static void onFBGraphRequest(String id, JSONObject object, String error) {
        send("onFBGraphRequest", id, object, error);
    }

    public static void onFBFetchFriends(JSONArray friends, String error) {
        send("onFBFetchFriends", friends, error);
    }

    public static void onDataDidChange(String json) {
        send("onDataDidChange", json);
    }

    public static void onBackPressed() {
        send("onBackPressed");
    }

    // How a full-screen ad that the game showed ended: its type name and the game's token.
    public static void onAdHidden(String adType, String token) {
        send("onAdHidden", adType, token);
    }

    public static void onAdDisplayFailed(String adType, String token) {
        send("onAdDisplayFailed", adType, token);
    }

    public static void onUserRewarded(String adType, String token) {
        send("onUserRewarded", adType, token);
    }
}
