/*
 * Device checks: a guess, from build fields, at whether this is an emulator, and the device's free
 * and total RAM.
 */
package com.melteno.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

public class DeviceUtil {
    public static boolean isEmulator() {
        // Any one match is enough; a real device whose fingerprint or model contains these strings
        // also counts as an emulator.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu");
    }

    /**
     * Free and total RAM in megabytes: {free, total}.
     */
    public static double[] getRAM(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // Bytes divided by 1048576 (2^20) give megabytes, so 2147483648 bytes gives 2048.0.
        return new double[]{info.availMem / 1048576.0, info.totalMem / 1048576.0};
    }
}
