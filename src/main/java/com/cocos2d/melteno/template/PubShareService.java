/*
 * Holds the game's ad handler (set by GameActivity), through which UnityAd shows and hides ads.
 */
package com.cocos2d.melteno.template;

public class PubShareService {
    public interface GameHandler {
        void showAdWithPlatforms(String platforms, String placement, int level);

        void showBanner(String adPosition, boolean visible);

        void hideBanner();

        void showInterstitialAd(String platforms, String placement);

        void showRewardVideo(String placement);
    }

    /**
     * One instance, created eagerly when the class loads.
     */
    private static final PubShareService sInstance = new PubShareService();
    /**
     * This stays null until GameActivity.onCreate sets it, which happens only when that activity
     * is its task's root. getGameHandler returns it as is, so callers can get null.
     */
    private GameHandler mGameHandler;

    public static PubShareService getInstance() {
        return sInstance;
    }

    public void setGameHandler(GameHandler handler) {
        mGameHandler = handler;
    }

    public GameHandler getGameHandler() {
        return mGameHandler;
    }
}
