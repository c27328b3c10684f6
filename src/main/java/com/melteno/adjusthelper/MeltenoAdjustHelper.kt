/*
 * Starts Adjust with the app token from the manifest (sandbox in debug builds) and hands every
 * attribution from Adjust's callback to each listener added with addListener.
 */
package com.melteno.adjusthelper

import android.content.Context
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.OnAttributionChangedListener
import com.melteno.common.AppContext
import com.melteno.common.Event
import com.melteno.common.util.Util

object MeltenoAdjustHelper {
    const val APP_TOKEN = "com.melteno.adjust.app_token"

    private val event = Event<OnAttributionChangedListener>()

    fun init(context: Context, versionCode: Int) {
        val environment = if (AppContext.getInstance().isDebug()) AdjustConfig.ENVIRONMENT_SANDBOX
        else AdjustConfig.ENVIRONMENT_PRODUCTION
        AppContext.crashlyticsLog("Adjust init %s, versionCode %d", environment, versionCode)
        val config = AdjustConfig(context, Util.getMetaData(APP_TOKEN), environment)
        config.setOnAttributionChangedListener { attribution ->
            event.notifyListeners { it.onAttributionChanged(attribution) }
        }
        Adjust.onCreate(config)
    }

    fun addListener(listener: OnAttributionChangedListener) {
        event.addListener(listener)
    }
}
