/*
 * Base of the tactic's placements: its name and listener, whether it is enabled, the token (the
 * game's placement name of the latest show) and the configured prices.
 */
package com.melteno.tactic.owl.base.placement;

import com.degoo.diguogameshow.AppConfig;
import com.melteno.tactic.owl.base.common.DGAdLog;
import com.melteno.tactic.owl.base.listener.DGAdPlacementListener;

public abstract class DGAdPlacement {
    protected final String mName;
    protected DGAdPlacementListener mListener;
    private boolean mEnabled = true;
    private String mToken;

    protected DGAdPlacement(String placementName, DGAdPlacementListener listener) {
        mName = placementName;
        mListener = listener;
    }

    public abstract boolean hasCached();

    // Cached and of a grade in the mask.
    public abstract boolean hasCached(long value);

    // Cached and from a platform in the mask.
    public abstract boolean hasCacheByPlatforms(long value);

    public void show() {
        DGAdLog.d("%s show, token %s", mName, mToken);
    }

    public abstract void hide();

    // Refresh-timer hooks; MAX refreshes the ads itself, so the base has nothing to time.
    public void pauseRefreshTimer() {
    }

    public void resumeRefreshTimer() {
    }

    protected void stopRefreshTimer() {
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    // eCPM set for a network placement in the game-function settings (key: the placement); 0 when none.
    public double getPrice(String networkPlacement) {
        return networkPlacement == null ? 0 : AppConfig.getGameFunctionSettingFloat(networkPlacement, 0);
    }
}
