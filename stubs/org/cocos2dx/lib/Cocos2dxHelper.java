/*
 * Stand-in for the Cocos2d-x helper: ends the app's process.
 */
package org.cocos2dx.lib;

import android.os.Process;

public class Cocos2dxHelper {
    public static void terminateProcess() {
        android.util.Log.d("Cocos2dxHelper", "terminateProcess");
        Process.killProcess(Process.myPid());
    }
}
