/*
 * Writes a debug line under the given tag, whatever AppContext's log flag says.
 */
package com.melteno.common;

public class DGLog {
    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
