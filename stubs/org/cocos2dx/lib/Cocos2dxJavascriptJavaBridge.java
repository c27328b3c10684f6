/*
 * Stand-in for the engine's script bridge, the engine's end of UnityMessenger: it logs each script
 * it is given, where the engine would evaluate it.
 */
package org.cocos2dx.lib;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String script) {
        android.util.Log.d("Cocos2dxJavascriptJavaBridge", script);
    }
}
