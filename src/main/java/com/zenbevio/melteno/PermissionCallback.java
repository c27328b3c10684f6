/*
 * Callback receiving a permission request's result as JSON.
 */
package com.zenbevio.melteno;

public interface PermissionCallback {
    void onRequestResultCallback(String resultJson);
}
