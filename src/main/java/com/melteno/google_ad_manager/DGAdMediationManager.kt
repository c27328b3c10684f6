package com.melteno.google_ad_manager

import android.app.Activity
import com.cocos2d.melteno.template.PubShareService
import com.melteno.common.Event
import com.melteno.googlead.common.listener.DGAdABTestListener
import com.melteno.googlead.common.listener.DGAdManagerListener
import com.melteno.googlead.common.listener.DGAdRevenueListener
import com.melteno.googlead.common.model.DGAdSettings
import com.melteno.googlead.common.model.DGAdType
import com.melteno.googlead.common.model.DataTransferStation
import com.melteno.googlead.common.utils.DGAdHandler
import com.melteno.tactic.owl.base.OwlGopherTactic
import com.raldefen.android.common.support.ADSupport

/*
 * The ad layer's front. init starts the tactic once; the game's ad calls (UnityAd, and
 * PubShareService's game handler) reach its placements here, and the listeners added here get
 * every ad event. Disabled types and the banner request made before init are kept and applied.
 */
object DGAdMediationManager : PubShareService.GameHandler {
    private val adManagerListeners = Event<DGAdManagerListener>()
    private val revenueListeners = Event<DGAdRevenueListener>()
    private val disabled = HashSet<DGAdType>()
    private var tactic: OwlGopherTactic? = null
    private var bannerPosition: String? = null

    fun init(activity: Activity, tactic: OwlGopherTactic, settings: DGAdSettings) {
        if (this.tactic != null) return
        this.tactic = tactic
        DataTransferStation.settings = settings
        tactic.init(activity, adManagerListeners, revenueListeners)
        disabled.forEach(tactic::disable)
        tactic.showBanner(bannerPosition)
    }

    fun addAdRevenueListener(listener: DGAdRevenueListener) = revenueListeners.addListener(listener)

    fun addAdManagerListener(listener: DGAdManagerListener) = adManagerListeners.addListener(listener)

    fun addABTestListener(listener: DGAdABTestListener) = DGAdHandler.addABTestListener(listener)

    fun disableAd(type: DGAdType) {
        disabled.add(type)
        tactic?.disable(type)
    }

    // grade and platforms are bit masks (DGAdGrade, DGAdPlatform); a null one is not checked.
    @JvmOverloads
    fun isAdReady(type: DGAdType, grade: Long? = null, platforms: Long? = null): Boolean {
        val placement = tactic?.getPlacement(type) ?: return false
        return placement.isEnabled && placement.hasCached() && (grade == null || placement.hasCached(grade)) &&
                (platforms == null || placement.hasCacheByPlatforms(platforms))
    }

    // A placement caches one ad at a time.
    @JvmOverloads
    fun countAd(type: DGAdType, grade: Long? = null, platforms: Long? = null) = if (isAdReady(type, grade, platforms)) 1 else 0

    override fun showAdWithPlatforms(platforms: String?, placement: String?, level: Int) =
        showAd(ADSupport.getInstance().parseAdType(placement), placement)

    override fun showInterstitialAd(platforms: String?, placement: String?) = showAd(DGAdType.Interstitial, placement)

    override fun showRewardVideo(placement: String?) = showAd(DGAdType.RewardedVideo, placement)

    private fun showAd(type: DGAdType, placement: String?) {
        tactic?.showAd(type, placement)
    }

    override fun showBanner(adPosition: String?, visible: Boolean) {
        bannerPosition = if (visible) adPosition ?: "" else null
        tactic?.showBanner(bannerPosition)
    }

    override fun hideBanner() = showBanner(null, false)
}
