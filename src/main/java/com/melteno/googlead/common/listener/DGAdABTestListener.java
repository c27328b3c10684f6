/*
 * Told of every load result with its MAX waterfall; info is null when a failure has no waterfall.
 */
package com.melteno.googlead.common.listener;

import com.melteno.googlead.common.model.DGAdInfo;

public interface DGAdABTestListener {
    void onABTestCallback(DGAdInfo info);
}
