/*
 * Stand-in for the Graph API, no server here: it answers at once from the signed-in user alone
 * ("me" or the user's id gives {"id": ...}), and the user has no friends. Other paths, or no
 * sign-in, give an error.
 */
package com.facebook;

import android.os.Bundle;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private Bundle parameters;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.callback = callback;
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, "me/friends", null, response -> callback.onCompleted(
                response.getJSONObject() == null ? null : response.getJSONObject().optJSONArray("data"), response));
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Completes on the caller's thread before returning, unlike the Facebook SDK, which sends the
     * request in the background and calls back later.
     */
    public void executeAsync() {
        Log.d("GraphRequest", graphPath + " " + parameters);
        String path = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
        JSONObject object = null;
        String error = null;
        if (accessToken == null) {
            error = "An active access token must be used to query information about the current user.";
        } else if (path.equals("me") || path.equals(accessToken.getUserId())) {
            object = new JSONObject(Collections.singletonMap("id", accessToken.getUserId()));
        } else if (path.equals("me/friends")) {
            // Always an empty list here, unlike the Graph API, which lists the user's friends who
            // use the app.
            object = new JSONObject(Collections.singletonMap("data", new JSONArray()));
        } else {
            error = "Unsupported get request: " + graphPath;
        }
        callback.onCompleted(new GraphResponse(object, error == null ? null : new FacebookRequestError(error)));
    }
}
