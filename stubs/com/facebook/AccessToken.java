/*
 * Stand-in for Facebook's access token: the signed-in user's token and id, kept in memory.
 */
package com.facebook;

public class AccessToken {
    private static volatile AccessToken sCurrent;
    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        sCurrent = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
