/*
 * Adapts the IFacebook interface onto the Core singleton, and every method forwards to
 * Core.getInstance(). Queries return Core's answer directly. Actions are wrapped in
 * AppContext.run: login, logout, graph requests, friend fetches and event logging. When AppContext
 * logging is enabled, each action first writes its arguments to the log under TAG. init hands the
 * FacebookListener to Core, and it logs both this wrapper's version and Core's SDK version.
 */
package com.melteno.sdk.facebook;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cocos2d.melteno.template.FacebookListener;
import com.cocos2d.melteno.template.IFacebook;
import com.melteno.common.AppContext;

import java.util.List;

public class Impl implements IFacebook {
    public static final String TAG = "Facebook";
    /**
     * Not used directly as a version; getVersion appends a suffix to it before init logs it.
     */
    private static final String VERSION = "15.0.2";


    public Impl() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes all three values straight to Core, with no filtering by request code here.
        Core.getInstance().onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void init(FacebookListener listener) {
        if (AppContext.getInstance().isEnableLog()) {
            // The enable check comes first, so the format string is only built when logging is on.
            Log.d(TAG, String.format("init with version %s ; facebook version %s", getVersion(),
                    Core.getInstance().getSdkVersion()));
        }

        Core.getInstance().init(listener);
    }

    @Override
    public boolean isFacebookAppInstalled() {
        return Core.getInstance().isFacebookAppInstalled();
    }

    @Override
    public boolean isMessengerAppInstalled() {
        return Core.getInstance().isMessengerAppInstalled();
    }

    @Override
    public boolean isLogin() {
        return Core.getInstance().isLoggedIn();
    }

    @Override
    public String getUserId() {
        return Core.getInstance().getUserId();
    }

    @Override
    public String getToken() {
        return Core.getInstance().getToken();
    }

    @Override
    public void login(List<String> permissions) {
        if (AppContext.getInstance().isEnableLog()) {
            Log.d(TAG, String.format("login with permissions %s", permissions));
        }

        // Core's login goes through AppContext.run rather than being called inline. The query
        // methods above read Core's state synchronously on the calling thread.
        AppContext.run(() -> Core.getInstance().login(permissions));

    }

    @Override
    public void logout() {
        if (AppContext.getInstance().isEnableLog()) {
            Log.d(TAG, "logout");
        }

        AppContext.run(() -> Core.getInstance().logout());
    }

    @Override
    public void graphRequest(String path, Bundle parameters) {
        if (AppContext.getInstance().isEnableLog()) {
            Log.d(TAG, String.format("graphRequest with path %s ; parameters %s", path, parameters));
        }

        AppContext.run(() -> Core.getInstance().graphRequest(path, parameters));
    }

    @Override
    public void fetchFriends(Bundle parameters, int limit) {
        if (AppContext.getInstance().isEnableLog()) {
            Log.d(TAG, String.format("fetchFriends with parameters %s ; limits %d", parameters, limit));
        }

        AppContext.run(() -> Core.getInstance().fetchFriends(parameters, limit));
    }

    @Override
    public void logEvent(String eventId, Bundle parameters) {
        if (AppContext.getInstance().isEnableLog()) {
            Log.d(TAG, String.format("logEvent with eventId %s ; parameters %s", eventId, parameters));
        }

        AppContext.run(() -> Core.getInstance().logEvent(eventId, parameters));
    }

    @Override
    public void logEventAchievedLevel(String level) {
        if (AppContext.getInstance().isEnableLog()) {
            Log.d(TAG, String.format("logEventAchievedLevel with level %s", level));
        }

        AppContext.run(() -> Core.getInstance().logEventAchievedLevel(level));
    }

    @Override
    public void logEventCompletedTutorial(boolean success, String contentId) {
        if (AppContext.getInstance().isEnableLog()) {
            Log.d(TAG, String.format("logEventCompletedTutorial with success %s ; contentId %s", success, contentId));
        }

        AppContext.run(() -> Core.getInstance().logEventCompletedTutorial(success, contentId));
    }

    public static String getVersion() {
        return VERSION + ".1";
    }
}
