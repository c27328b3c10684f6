/*
 * The SHA-1 of the app's signing certificate as colon-separated hex, or null when it can't be read.
 */
package com.melteno.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public class Security {
    public static String getCertificateSHA1() {
        try {
            Context context = AppContext.getContext();
            // Throws before AppContext.onCreate, because the context is null; the catch turns that
            // into null.
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Only the first signature is hashed.
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                if (hex.length() > 0) hex.append(':');
                // Each digest byte becomes two upper-case hex digits with colons between them, so
                // the 20-byte SHA-1 gives 59 characters.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
