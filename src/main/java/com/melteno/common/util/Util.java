package com.melteno.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.melteno.common.AppContext;

public class Util {
    /**
     * The application's manifest meta-data value for key as a string, or null when it is missing.
     */
    public static String getMetaData(String key) {
        try {
            Context context = AppContext.getContext();
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
