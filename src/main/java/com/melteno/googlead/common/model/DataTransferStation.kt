package com.melteno.googlead.common.model

import org.json.JSONObject

// Hands the settings of DGAdMediationManager.init to the placements.
object DataTransferStation {
    @JvmStatic
    var settings: DGAdSettings = DGAdSettingsBuilder().build()

    // Debug overrides such as debug_owl_max_banner_unit_id; empty unless set.
    val debugSettings = JSONObject()
}
