// Stand-in for the maker's Amazon APS helper: starts APS with the app key and fetches banner bids;
// the stand-in APS bids on every request once started, on the main looper.
package com.melteno.amazonadapter

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdResponse

object AmazonHelper {
    interface AmazonCallback {
        fun onSuccess(response: DTBAdResponse)

        fun onFailure(error: AdError)
    }

    private var appKey: String? = null

    fun initAmazon(context: Context, appKey: String) {
        this.appKey = appKey
        Log.d("AmazonHelper", "initAmazon $appKey")
    }

    fun loadAmazonBannerAd(slotUUID: String, width: Int, height: Int, callback: AmazonCallback) {
        Handler(Looper.getMainLooper()).post {
            if (appKey == null) callback.onFailure(AdError())
            else callback.onSuccess(DTBAdResponse())
        }
    }
}
