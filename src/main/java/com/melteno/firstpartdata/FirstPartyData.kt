/*
 * First-party data: the trigger turns ad and SDK lifecycle calls into first-party events, which
 * every registered AnalyticsService logs. Each event also carries is_leopard and the whole days
 * since the first launch. Events are dropped before init.
 */
package com.melteno.firstpartdata

import android.app.Application
import android.util.Log
import com.melteno.firstpartdata.listener.AnalyticsService
import com.melteno.firstpartdata.model.FirstPartyDataConfig
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

object FirstPartyData {
    private const val TAG = "FirstPartyData"
    /**
     * Copy-on-write, so a service may be added while an event is being delivered; addIfAbsent
     * keeps each service only once.
     */
    private val services = CopyOnWriteArrayList<AnalyticsService>()
    /**
     * Stays null until init. Events sent before then are not queued, so they never reach a
     * service.
     */
    private var config: FirstPartyDataConfig? = null
    /**
     * Read when each event is sent, so a change affects only later events.
     */
    private var leopard = false

    val trigger = FirstPartyTrigger()

    fun init(app: Application, config: FirstPartyDataConfig) {
        // A later init replaces the earlier config.
        this.config = config
        if (config.debug) Log.d(TAG, "init ${app.packageName} country=${config.countryCode}")
    }

    fun setIsLeopard(isLeopard: Boolean) {
        leopard = isLeopard
    }

    fun addAnalyticsService(service: AnalyticsService) {
        services.addIfAbsent(service)
    }

    internal fun logEvent(name: String, data: JSONObject) {
        val cfg = config ?: return
        data.put("is_leopard", leopard)
        // Integer division drops the fraction: 1.9 days (164,160,000 ms) gives 1, and half a day
        // before firstLaunchTime also gives 0.
        data.put("install_days", (System.currentTimeMillis() - cfg.firstLaunchTime) / 86_400_000L)
        if (cfg.debug) Log.d(TAG, "$name $data")
        // Every service gets the same JSONObject, in the order the services were added, so a
        // service that changes it changes what the later ones see.
        services.forEach { it.logEvent(name, data) }
    }
}

// Returned by FirstPartyData.getTrigger(); one first-party event per call.
class FirstPartyTrigger internal constructor() {
    /**
     * ecpm is stored as a number; a null median or grade leaves its field out.
     */
    fun onAdShow(networkName: String, adType: String, unitId: String, ecpm: Double, networkUnitId: String,
                 currency: String, median: String?, grade: String?) =
        send("fp_ad_show", "network_name" to networkName, "ad_type" to adType, "ad_unit_id" to unitId,
            "ecpm" to ecpm, "network_unit_id" to networkUnitId, "currency" to currency,
            "median" to median, "grade" to grade)

    fun onSdkInitStart(median: String?) = send("fp_sdk_init_start", "median" to median)

    fun onSdkInitComplete(median: String?) = send("fp_sdk_init_complete", "median" to median)

    fun onAdReward(networkName: String, adType: String, networkUnitId: String, unitId: String) =
        send("fp_ad_reward", "network_name" to networkName, "ad_type" to adType,
            "network_unit_id" to networkUnitId, "ad_unit_id" to unitId)

    fun onAdRequest(adType: String, median: String?) =
        send("fp_ad_request", "ad_type" to adType, "median" to median)

    fun onAdLoad(adType: String, median: String?, grade: String?, loadSeconds: Double) =
        send("fp_ad_load", "ad_type" to adType, "median" to median, "grade" to grade, "load_time" to loadSeconds)

    /**
     * The duration is stored as a Double, so 2.5f is stored as 2.5.
     */
    fun onAdClose(networkName: String, adType: String, networkUnitId: String, unitId: String, durationSeconds: Float) =
        send("fp_ad_close", "network_name" to networkName, "ad_type" to adType,
            "network_unit_id" to networkUnitId, "ad_unit_id" to unitId, "duration" to durationSeconds.toDouble())

    fun onAdClick(networkName: String, adType: String, networkUnitId: String, unitId: String) =
        send("fp_ad_click", "network_name" to networkName, "ad_type" to adType,
            "network_unit_id" to networkUnitId, "ad_unit_id" to unitId)

    // A null value leaves its key out.
    private fun send(name: String, vararg fields: Pair<String, Any?>) {
        val data = JSONObject()
        for ((key, value) in fields) data.put(key, value)
        // logEvent adds is_leopard and install_days to this same object before any service sees
        // it.
        FirstPartyData.logEvent(name, data)
    }
}
