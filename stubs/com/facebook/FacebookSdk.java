/*
 * Stand-in for the Facebook SDK entry point: its version only.
 */
package com.facebook;

public class FacebookSdk {
    public static String getSdkVersion() {
        return "stand-in";
    }
}
