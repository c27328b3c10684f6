/*
 * A placement's ad events; OwlGopherTactic passes them on to the manager's listeners.
 */
package com.melteno.tactic.owl.base.listener;

import com.melteno.common.Event;
import com.melteno.googlead.common.listener.DGAdManagerListener;
import com.melteno.googlead.common.model.DGAdInfo;
import com.melteno.tactic.owl.base.placement.DGAdPlacement;

public interface DGAdPlacementListener {
    void onPlacementLoaded(DGAdPlacement placement, DGAdInfo info);

    void onPlacementDisplayed(DGAdPlacement placement, DGAdInfo info);

    void onPlacementClicked(DGAdPlacement placement, DGAdInfo info);

    void onPlacementRevenuePaid(DGAdPlacement placement, DGAdInfo info);

    // Any other event, as it is to be handed to each manager listener.
    void onPlacementEvent(DGAdPlacement placement, Event.Action<DGAdManagerListener> event);
}
