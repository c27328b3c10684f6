/*
 * Values that the engine's native side reads; here the waiting-tip text shown while the game loads.
 */
package com.cocos2d.melteno.template;

public class DDJni {
    private static String sTipWaiting;

    public static void setTipWaiting(String tipWaiting) {
        sTipWaiting = tipWaiting;
    }
}
