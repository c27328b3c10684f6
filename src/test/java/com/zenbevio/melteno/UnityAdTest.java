/*
 * Drives the ad layer through UnityAd's static entry points under Robolectric and checks what the
 * game, the ad listeners and the analytics logs see. Each test begins in setUp, which calls
 * start() and keeps the record returned by listen(). Calls made through UnityAd run on the looper,
 * so their effects are only seen after idle(…) advances it. StandInNetwork's static fields decide
 * what the next load returns, so a test that changes them shows an interstitial before asserting,
 * which makes the next load use the new values.
 */
package com.zenbevio.melteno;

import static com.melteno.googlead.common.Rec.*;
import static com.melteno.googlead.common.model.DGAdType.*;
import static org.junit.Assert.*;

import android.app.*;

import com.applovin.mediation.*;
import com.applovin.mediation.ads.StandInNetwork;
import com.ixnotia.android.colorio.LogLines;
import com.melteno.google_ad_manager.DGAdMediationManager;
import com.melteno.googlead.common.Rec;
import com.melteno.tactic.owl.base.placement.DGAdFullScreenPlacement;
import com.raldefen.android.common.support.ADSupport;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class UnityAdTest {
    /**
     * Holds the listener callbacks of the current test: calls keeps each callback as text, and
     * last keeps the most recent callback of each name.
     */
    private Rec rec;

    @Before
    public void setUp() {
        start();
        rec = listen();
    }

    @After
    public void tearDown() {
        restore();
        showInterstitial();
    }

    /**
     * Shows the interstitial with token "level_end" and an empty second argument, then runs the
     * looper with no delay. This lets the display, hide and reload callbacks fire before the
     * caller asserts.
     */
    private static void showInterstitial() {
        UnityAd.showInterstitialAd("level_end", "");
        idle(0);
    }

    @Test
    public void placementsParseByNameAndNumber() {
        ADSupport s = ADSupport.getInstance();
        // The snake_case and camel-case names both give RewardedVideo, and the number 1 gives
        // Banner. The name "video" and the number 4 both give Unknown.
        assertEquals(List.of(RewardedVideo, RewardedVideo, Unknown, Banner, Unknown), List.of(s.parseAdType(
                "rewarded_video"), s.parseAdType("RewardedVideo"), s.parseAdType("video"), s.parseAdType(1), s.parseAdType(4)));
    }

    @Test
    public void readinessByGradeAndPlatform() {
        StandInNetwork.networkName = "Google AdMob";
        StandInNetwork.revenue = 0.005;
        showInterstitial();
        // The reloaded interstitial comes from "Google AdMob" at revenue 0.005. Grade 2 and
        // platform 1 match it, but grade 5 and platform 6 do not. countAd(2) and countAd(2, 2)
        // each find one ad, while countAd(2, 4) finds none.
        assertEquals(List.of(true, false, true, false, 1, 1, 0), List.of(UnityAd.hasAdWithGrades("interstitial", 2),
                UnityAd.hasAdWithGrades("interstitial", 5), UnityAd.hasAdWithPlatforms("interstitial", 1),
                UnityAd.hasAdWithPlatforms("interstitial", 6), UnityAd.countAd(2), UnityAd.countAd(2, 2),
                UnityAd.countAd(2, 4)));
    }

    @Test
    public void disabledTypeIsNeitherReadyNorShown() throws Exception {
        assertTrue(UnityAd.hasAd("rewarded_video"));
        try {
            UnityAd.enableAdPlacement("rewarded_video", false);
            assertFalse(UnityAd.hasAd("rewarded_video"));
            UnityAd.showRewardedVideo("revive");
            idle(0);
            // An empty call list shows that the disabled placement neither displayed nor loaded
            // anything after the show request.
            assertEquals(List.of(), rec.calls);
        } finally {
            ((Set<?>) field(DGAdMediationManager.class, "disabled")).clear();
            // Together with clearing the disabled set just above, re-enabling the placement undoes
            // the disable, so the tests that run later find rewarded video ready again.
            tactic().getPlacement(RewardedVideo).setEnabled(true);
        }
    }

    @Test
    public void fullScreenAdsShowReloadRewardAndReachAnalytics() throws Exception {
        showInterstitial();
        assertEquals("level_end", rec.last.get("onAdDisplayed").getToken());
        // The shown interstitial's revenue, 0.001, must already have reached UnitySta by this
        // point.
        assertEquals(0.001, UnitySta.getAdRevenue(), 1e-9);
        ((DGAdFullScreenPlacement) tactic().getPlacement(Interstitial))
                .onAdClicked(new MaxAd(MaxAdFormat.INTERSTITIAL, "u", "AppLovin", "p", 0, "c", null));
        // There are two rewarded shows, one by type name and one with the "revive" token, so the
        // check below expects exactly two onUserRewarded calls.
        UnityAd.showAd("RewardedVideo", "", 0);
        idle(0);
        UnityAd.showRewardedVideo("revive");
        idle(0);
        assertTrue(rec.calls.containsAll(List.of("onAdHidden Interstitial", "onAdStartLoad Interstitial Max",
                "onAdLoaded Interstitial", "onRewardedVideoStarted RewardedVideo",
                "onRewardedVideoCompleted RewardedVideo", "onAdHidden RewardedVideo")));
        assertEquals(2, rec.calls.stream().filter(c -> c.startsWith("onUserRewarded")).count());
        // The impression revenue and the click simulated above must each reach Firebase, Adjust
        // and the default ThinkingAnalytics app under their own log tags.
        logged("FirebaseAnalytics", "Total_Ads_Revenue_Times", "logEvent ad_impression");
        logged("Adjust", "trackAdRevenue");
        logged("ThinkingAnalyticsSDK-ta-default-app-id", "track ad_impression", "track ad_click",
                "unsetSuperProperty playing_ad_id");
    }

    @Test
    public void failedLoadRetriesAfter10s() {
        StandInNetwork.fill = false;
        showInterstitial();
        // Fill is restored right after the failed load, so only the scheduled retry can produce an
        // ad.
        StandInNetwork.fill = true;
        assertTrue(rec.calls.contains("onAdLoadFailed Max No Fill"));
        // At 9900 ms after the failure the retry has not run yet. Another 200 ms passes the 10 s
        // mark, and the ad is then ready.
        idle(9900);
        assertFalse(UnityAd.hasAd("interstitial"));
        idle(200);
        assertTrue(UnityAd.hasAd("interstitial"));
    }

    @Test
    public void gameHearsHowItsFullScreenAdsEnded() throws Exception {
        LogLines.fresh();
        // The token is itself a JSON string, so the game receives it quoted and escaped, exactly
        // as JSONObject.quote builds it below.
        UnityAd.showRewardedVideo("{\"id\":5}");
        idle(0);
        showInterstitial();
        ((DGAdFullScreenPlacement) tactic().getPlacement(Interstitial))
                .onAdDisplayFailed(new MaxAd(MaxAdFormat.INTERSTITIAL, "u", "AppLovin", "p", 0, "c", null), null);
        var token = JSONObject.quote("{\"id\":5}");
        // distinct() drops repeated messages. The rewarded video's reward and hide must come
        // before the interstitial's hide and its forced display failure.
        assertEquals(List.of("onUserRewarded(\"rewarded_video\"," + token + ")", "onAdHidden(\"rewarded_video\"," + token + ")",
                "onAdHidden(\"interstitial\",\"level_end\")", "onAdDisplayFailed(\"interstitial\",\"level_end\")"),
                LogLines.engine().stream().map(m -> m.replace("UnityMessenger.", "")).distinct().toList());
    }

    @Test
    public void euStartsAskForConsentAfterTheirIpResultUntilAnswered() {
        // No consent is needed before any start has seen an EU result.
        assertFalse(UnityAd.needConsent());
        Locale[] at = {Locale.GERMANY, Locale.US, Locale.GERMANY, Locale.GERMANY};
        // asked holds the total number of dialogs expected after each start. The first German
        // start asks, the US start adds none, the next German start asks again and the last German
        // start adds none.
        int[] asked = {1, 1, 2, 2};
        for (int i = 0; i < at.length; i++) {
            Locale.setDefault(at[i]);
            start();
            assertEquals(asked[i], ShadowDialog.getShownDialogs().size());
        }
        assertTrue(UnityAd.needConsent());
        UnityAd.showConsent();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        // Accepting through the positive button ends the need for consent. Revoking afterwards
        // sends false to AppLovin, after the true sent on acceptance.
        assertFalse(UnityAd.needConsent());
        UnityAd.revokeConsent();
        logged("AppLovinSdk", "setHasUserConsent true", "setHasUserConsent false");
    }
}
