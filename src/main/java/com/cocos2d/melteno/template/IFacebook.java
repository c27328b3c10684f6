/*
 * Declares the Facebook operations that the game reaches through UnityFB.getImpl(): login state,
 * login and logout, graph and friend requests, and event logging. init takes the listener that
 * results arrive on, and UnityFB passes its own listener in setImpl. GameActivity forwards
 * activity results to onActivityResult.
 */
package com.cocos2d.melteno.template;

import android.content.Intent;
import android.os.Bundle;

import java.util.List;

public interface IFacebook {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void init(FacebookListener listener);

    boolean isFacebookAppInstalled();

    boolean isMessengerAppInstalled();

    boolean isLogin();

    String getUserId();

    String getToken();

    void login(List<String> permissions);

    void logout();

    void graphRequest(String path, Bundle parameters);

    void fetchFriends(Bundle parameters, int limit);

    void logEvent(String eventId, Bundle parameters);

    void logEventAchievedLevel(String level);

    void logEventCompletedTutorial(boolean success, String contentId);
}
