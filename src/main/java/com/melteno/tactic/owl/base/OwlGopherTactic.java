/*
 * The owl tactic over AppLovin MAX. init starts the middle mediation and MAX, then makes one
 * placement per ad type with the unit ids of the manifest's meta-data: the rotating banner, an
 * interstitial and a rewarded ad. It drives them for the manager and hands their events to the
 * manager's listeners.
 */
package com.melteno.tactic.owl.base;

import android.app.Activity;
import android.text.TextUtils;

import com.applovin.sdk.AppLovinSdk;
import com.melteno.common.Event;
import com.melteno.common.util.Util;
import com.melteno.googlead.common.listener.DGAdManagerListener;
import com.melteno.googlead.common.listener.DGAdRevenueListener;
import com.melteno.googlead.common.model.DGAdInfo;
import com.melteno.googlead.common.model.DGAdMedian;
import com.melteno.googlead.common.model.DGAdType;
import com.melteno.middlemediationcombine.DGMiddleMediationHelper;
import com.melteno.tactic.owl.base.listener.DGAdPlacementListener;
import com.melteno.tactic.owl.base.placement.DGAdBannerPlacement;
import com.melteno.tactic.owl.base.placement.DGAdFullScreenPlacement;
import com.melteno.tactic.owl.base.placement.DGAdPlacement;
import com.melteno.tactic.owl.base.type.DGAdAnchor;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Serves as the listener of every placement it creates, so events flow from each placement to this
 * class and then to the Event lists given to init.
 */
public class OwlGopherTactic implements DGAdPlacementListener {
    private static final String MEDIAN = DGAdMedian.Max.name();
    /**
     * Filled only inside the MAX init callback. Until then getPlacement returns null for every
     * type, and afterwards still for any type whose unit id meta-data is empty.
     */
    private final Map<DGAdType, DGAdPlacement> mPlacements = new EnumMap<>(DGAdType.class);
    /**
     * Disabled types are kept apart from the placements, so a disable made before the placements
     * exist still applies when add creates them.
     */
    private final Set<DGAdType> mDisabled = EnumSet.noneOf(DGAdType.class);
    private DGAdBannerPlacement mBanner;
    // The game's banner request: its position, or null while hidden.
    private String mBannerPosition;
    private Event<DGAdManagerListener> mListeners;
    private Event<DGAdRevenueListener> mRevenueListeners;

    /**
     * All keys share the com.melteno.owl. prefix; for example, meta("max_rewarded_unit_id") reads
     * com.melteno.owl.max_rewarded_unit_id.
     */
    private static String meta(String key) {
        return Util.getMetaData("com.melteno.owl." + key);
    }

    public void init(Activity activity, Event<DGAdManagerListener> listeners, Event<DGAdRevenueListener> revenueListeners) {
        // The lists are stored before MAX starts, because the placements' callbacks, relayed
        // through this class, use them.
        mListeners = listeners;
        mRevenueListeners = revenueListeners;
        listeners.notifyListeners(l -> l.onSdkInitStart(MEDIAN));
        DGMiddleMediationHelper.INSTANCE.init(activity, meta("amazon_app_key"));
        AppLovinSdk.getInstance(activity).initializeSdk(configuration -> {
            listeners.notifyListeners(l -> l.onSdkInitComplete(MEDIAN));
            String unitId = meta("max_banner_unit_id");
            // An empty banner unit id leaves mBanner null, so showBanner only records the
            // position.
            if (!TextUtils.isEmpty(unitId)) {
                mBanner = new DGAdBannerPlacement(DGAdType.Banner.name(), unitId, meta("amazon_banner_unit_id"),
                        meta("amazon_pad_banner_unit_id"), this);
                add(DGAdType.Banner, mBanner);
            }
            addFullScreen(activity, DGAdType.Interstitial, meta("max_interstitial_unit_id"));
            addFullScreen(activity, DGAdType.RewardedVideo, meta("max_rewarded_unit_id"));
            // Replays the latest showBanner request, which may have come before MAX was ready; a
            // null position hides the banner.
            showBanner(mBannerPosition);
        });
    }

    private void addFullScreen(Activity activity, DGAdType type, String unitId) {
        if (!TextUtils.isEmpty(unitId)) add(type, new DGAdFullScreenPlacement(type.name(), type, unitId, activity, this));
    }

    private void add(DGAdType type, DGAdPlacement placement) {
        // Applies any earlier disable before storing, so a placement of a disabled type never
        // starts out enabled.
        placement.setEnabled(!mDisabled.contains(type));
        mPlacements.put(type, placement);
    }

    public DGAdPlacement getPlacement(DGAdType type) {
        return mPlacements.get(type);
    }

    /**
     * Full-screen placements ignore hide, so only a banner vanishes; a disabled full-screen
     * placement simply refuses later shows.
     */
    public void disable(DGAdType type) {
        mDisabled.add(type);
        DGAdPlacement placement = mPlacements.get(type);
        if (placement != null) {
            placement.setEnabled(false);
            placement.hide();
        }
    }

    // Shows a full-screen ad for the game's placement name (its token).
    public void showAd(DGAdType type, String token) {
        DGAdPlacement placement = mPlacements.get(type);
        // A Banner request is ignored here even when its placement exists; banners go through
        // showBanner.
        if (placement != null && type.isFullScreenAd()) {
            placement.setToken(token);
            placement.show();
        }
    }

    // position null hides the banner; else it holds "top" or not (bottom) and maybe "left"/"right".
    public void showBanner(String position) {
        mBannerPosition = position;
        if (mBanner == null) return;
        if (position == null) {
            mBanner.hide();
            return;
        }
        // Matching is by case-insensitive substring. "TopLeft" gives top and Left, "bottom_right"
        // gives bottom and Right, and "center" gives bottom and Center. When both words appear,
        // left wins over right.
        String pos = position.toLowerCase(Locale.ROOT);
        mBanner.setPosition(pos.contains("top"),
                pos.contains("left") ? DGAdAnchor.Left : pos.contains("right") ? DGAdAnchor.Right : DGAdAnchor.Center);
        mBanner.show();
    }

    @Override
    public void onPlacementLoaded(DGAdPlacement placement, DGAdInfo info) {
        mListeners.notifyListeners(l -> l.onAdLoaded(info));
    }

    @Override
    public void onPlacementDisplayed(DGAdPlacement placement, DGAdInfo info) {
        mListeners.notifyListeners(l -> l.onAdDisplayed(info));
    }

    @Override
    public void onPlacementClicked(DGAdPlacement placement, DGAdInfo info) {
        mListeners.notifyListeners(l -> l.onAdClicked(info));
    }

    @Override
    public void onPlacementRevenuePaid(DGAdPlacement placement, DGAdInfo info) {
        // Revenue goes to its own listener list rather than to the manager listeners.
        mRevenueListeners.notifyListeners(l -> l.onAdRevenuePaid(info));
    }

    @Override
    public void onPlacementEvent(DGAdPlacement placement, Event.Action<DGAdManagerListener> event) {
        // Forwards the action unchanged, so the placement decides which manager callback each
        // listener receives.
        mListeners.notifyListeners(event);
    }
}
