/*
 * Callback taking an A/B test key and its group.
 */
package com.zenbevio.melteno;

public interface ABTestCallback {
    void onAckGroupEvent(String key, String group);
}
