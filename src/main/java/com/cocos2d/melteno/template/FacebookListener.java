/*
 * Facebook results; a null error means success.
 */
package com.cocos2d.melteno.template;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * UnityFB implements this interface to receive results from the IFacebook impl. It forwards each
 * call unchanged to every listener added through UnityFB.addListener.
 */
public interface FacebookListener {
    void onLoginDidSuccess(String socialToken);

    void onLoginDidCancel();

    void onLoginError(FacebookException error);

    void onGraphRequestResult(String id, JSONObject object, FacebookException error);

    void onFetchFriendsResult(JSONArray friends, FacebookException error);
}
