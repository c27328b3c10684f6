// Stand-in for the maker's PubMatic helper: the PubMatic SDK can't be had, so starting it is logged.
package com.melteno.pubmaticadapter;

import android.content.Context;
import android.util.Log;

public class PubMaticHelper {
    public static void initPubMatic(Context context) {
        Log.d("PubMaticHelper", "initPubMatic " + context.getPackageName());
    }
}
