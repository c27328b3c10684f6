/*
 * Facebook SDK work behind Impl; results go to the listener given to init.
 */
package com.melteno.sdk.facebook;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.cocos2d.melteno.template.FacebookException;
import com.cocos2d.melteno.template.FacebookListener;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.melteno.common.AppContext;

import org.json.JSONObject;

import java.util.List;

/**
 * One shared instance. init must run before any login result, graph result or event logging,
 * because those use mListener and mLogger, which stay null until then.
 */
public class Core {
    private static final Core sInstance = new Core();

    /**
     * Login results arrive only through onActivityResult, so the hosting activity must forward its
     * results here or the callback registered in init never fires.
     */
    private final CallbackManager mCallbackManager = CallbackManager.Factory.create();
    private FacebookListener mListener;
    private AppEventsLogger mLogger;

    public static Core getInstance() {
        return sInstance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public String getSdkVersion() {
        return FacebookSdk.getSdkVersion();
    }

    /**
     * Stores the listener and makes the event logger. It then maps login success to the access
     * token's string, cancel to onLoginDidCancel, and SDK errors to the template's
     * FacebookException with the same message.
     */
    public void init(FacebookListener listener) {
        mListener = listener;
        mLogger = AppEventsLogger.newLogger(AppContext.getContext());
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                mListener.onLoginDidSuccess(result.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
                mListener.onLoginDidCancel();
            }

            @Override
            public void onError(com.facebook.FacebookException error) {
                mListener.onLoginError(new FacebookException(error.getMessage()));
            }
        });
    }

    public boolean isFacebookAppInstalled() {
        return isInstalled("com.facebook.katana");
    }

    public boolean isMessengerAppInstalled() {
        return isInstalled("com.facebook.orca");
    }

    /**
     * Asks the package manager for the package's info with no flags; a NameNotFoundException means
     * the package is absent, so the result is false.
     */
    private static boolean isInstalled(String packageName) {
        try {
            AppContext.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Logged in means the SDK holds a current access token; no expiry check is made here.
     */
    public boolean isLoggedIn() {
        return AccessToken.getCurrentAccessToken() != null;
    }

    /**
     * Null when there is no current token, the same as getToken.
     */
    public String getUserId() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        return token == null ? null : token.getUserId();
    }

    public String getToken() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        return token == null ? null : token.getToken();
    }

    /**
     * Starts a read-permission login from the app's current activity. The result comes back
     * through the callback registered in init once onActivityResult is forwarded.
     */
    public void login(List<String> permissions) {
        LoginManager.getInstance().logInWithReadPermissions(AppContext.getInstance().getActivity(), permissions);
    }

    public void logout() {
        LoginManager.getInstance().logOut();
    }

    /**
     * Runs asynchronously with the current token, which is null when logged out. The listener gets
     * three values: the response's id field (null when there is no JSON body or no id), the whole
     * JSON object, and the mapped error or null.
     */
    public void graphRequest(String path, Bundle parameters) {
        new GraphRequest(AccessToken.getCurrentAccessToken(), path, parameters, response -> {
            JSONObject object = response.getJSONObject();
            mListener.onGraphRequestResult(object == null ? null : object.optString("id", null), object,
                    toError(response));
        }).executeAsync();
    }

    public void fetchFriends(Bundle parameters, int limit) {
        // The caller's Bundle is copied so it stays unchanged. The limit is then stored as a
        // string, so a limit of 25 is sent as "25", and the request's parameters are set to that
        // copy.
        Bundle params = parameters == null ? new Bundle() : new Bundle(parameters);
        params.putString("limit", String.valueOf(limit));
        GraphRequest request = GraphRequest.newMyFriendsRequest(AccessToken.getCurrentAccessToken(),
                (friends, response) -> mListener.onFetchFriendsResult(friends, toError(response)));
        request.setParameters(params);
        request.executeAsync();
    }

    /**
     * A null result means the response carried no error; otherwise the template exception carries
     * the Graph error message.
     */
    private static FacebookException toError(GraphResponse response) {
        FacebookRequestError error = response.getError();
        return error == null ? null : new FacebookException(error.getErrorMessage());
    }

    /**
     * Uses the logger made in init.
     */
    public void logEvent(String eventId, Bundle parameters) {
        mLogger.logEvent(eventId, parameters);
    }

    public void logEventAchievedLevel(String level) {
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_LEVEL, level);
        mLogger.logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL, params);
    }

    public void logEventCompletedTutorial(boolean success, String contentId) {
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        // Success is sent as the SDK's yes/no value strings, not as a boolean.
        params.putString(AppEventsConstants.EVENT_PARAM_SUCCESS,
                success ? AppEventsConstants.EVENT_PARAM_VALUE_YES : AppEventsConstants.EVENT_PARAM_VALUE_NO);
        mLogger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_TUTORIAL, params);
    }
}
