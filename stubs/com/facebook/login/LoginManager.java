/*
 * Stand-in for Facebook Login, no dialog or server: it signs in at once with a user id and token
 * that it makes. Only tests set cancelNext or errorNext (a user who cancels, a failed sign-in).
 */
package com.facebook.login;

import android.app.Activity;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;
import java.util.Random;
import java.util.UUID;

public class LoginManager {
    private static final LoginManager sInstance = new LoginManager();
    public static boolean cancelNext;
    public static String errorNext;

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Log.d("LoginManager", "logIn " + permissions);
        if (cancelNext) {
            cancelNext = false;
            callback.onCancel();
        } else if (errorNext != null) {
            String message = errorNext;
            errorNext = null;
            callback.onError(new FacebookException(message));
        } else {
            AccessToken token = new AccessToken(UUID.randomUUID().toString(),
                    String.valueOf(new Random().nextInt(Integer.MAX_VALUE)));
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token));
        }
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
