/*
 * Checks that FirstPartyDataHelper turns game progress, attribution, locale, ad callbacks and
 * AB-test callbacks into super properties, user properties and fp_ events on the first-party
 * ThinkingData log (FP), and into matching Firebase events. fire reaches the private static Event
 * fields of DGAdMediationManager and notifies their listeners directly, so callbacks arrive
 * without any ad network. ad builds a fully filled info to pass to them.
 */
package com.melteno.helper;

import static org.junit.Assert.*;

import com.adjust.sdk.*;
import com.ixnotia.android.colorio.UnityPlayerNativeActivity;
import com.melteno.common.*;
import com.melteno.google_ad_manager.DGAdMediationManager;
import com.melteno.googlead.common.listener.*;
import com.melteno.googlead.common.model.*;
import com.melteno.googlead.common.utils.DGAdHandler;
import com.melteno.tactic.owl.base.util.DGAdInfoBuilder;
import com.zenbevio.melteno.UnityGame;
import java.lang.reflect.Field;
import java.util.Locale;
import java.util.concurrent.FutureTask;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FirstPartyDataHelperTest {
  private static final String FP = "ThinkingAnalyticsSDK-ta-first-party-app-id";

  private static String log(String tag, String prefix) {
    String s = "";
    for (ShadowLog.LogItem i : ShadowLog.getLogsForTag(tag)) if (i.msg.startsWith(prefix)) s += i.msg + "\n";
    return s;
  }

  private static void start() {
    // Setup takes the activity through create, start and resume, which runs the helper's first
    // initialisation.
    Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
  }

  /**
   * field must name an Event whose listener type matches T; a wrong name throws
   * NoSuchFieldException.
   */
  private static <T> void fire(String field, Event.Action<T> a) throws Exception {
    Field f = DGAdMediationManager.class.getDeclaredField(field);
    f.setAccessible(true);
    ((Event<T>) f.get(null)).notifyListeners(a);
  }

  private static DGAdInfo ad(DGAdType type) {
    DGAdInfo i = DGAdInfoBuilder.build("w", "u", type);
    i.setTransactionId("tx");
    i.setPlatform(DGAdPlatform.AppLovin);
    i.setEcpm(2.0);
    // The token's id 3 is what becomes cur_scence in adEventsBecomeFirstPartyEvents.
    i.setToken("{\"id\":3}");
    return i;
  }

  @Test
  public void initializeRunsOnce() {
    start();
    ShadowLog.clear();
    // A second initialize after startup must log nothing on the first-party instance.
    FirstPartyDataHelper.initialize(RuntimeEnvironment.getApplication(), "JP", 0, 0);
    assertEquals("", log(FP, ""));
  }

  @Test
  public void levelsAndAttributionSetProperties() {
    start();
    // Adding 5 to the stored victory count makes the reported value differ from the current one,
    // so cur_level must equal n.
    int n = UnityGame.getVictoryCount() + 5;
    UnityGame.onLevelEnd(1, true, n, "");
    UnityGame.onUserLevel(9);
    AdjustAttribution a = new AdjustAttribution();
    a.adid = "ad1";
    Adjust.deliverAttribution(a);
    String s = log(FP, "setSuperProperties");
    // The level end, the user level and the attribution ad id all end up as super properties on
    // the first-party instance.
    assertTrue(s, s.contains("cur_level\":" + n) && s.contains("user_level\":9") && s.contains("adjust_id\":\"ad1"));
    assertTrue(log(FP, "user_set {").contains("user_level\":9"));
    assertTrue(log("FirebaseAnalytics", "setUserProperty adjust_id=ad1").length() > 0);
  }

  @Test
  public void ipResultSetsCountryGateAndInstallTime() throws Exception {
    // Under a French locale country_code is FR and nothing is tracked or auto-tracked; under US
    // auto tracking is enabled once and install_time is set once.
    Locale.setDefault(Locale.FRANCE);
    start();
    assertTrue(log(FP, "setSuperProperties").contains("country_code\":\"FR"));
    assertEquals("", log(FP, "track") + log(FP, "enableAutoTrack"));
    Locale.setDefault(Locale.US);
    start();
    // A no-op task is queued on the async path and awaited before the first-party log is read.
    FutureTask<?> f = new FutureTask<>(() -> null);
    AppContext.async(f);
    f.get();
    assertEquals("enableAutoTrack\n", log(FP, "enableAutoTrack"));
    assertTrue(log(FP, "user_setOnce").matches("user_setOnce \\{\"install_time\".*\n"));
  }

  @Test
  public void adEventsBecomeFirstPartyEvents() throws Exception {
    start();
    // The leopard flag must appear as is_leopard in every fp_ event that follows.
    FirstPartyDataHelper.setIsLeopard(true);
    DGAdInfo i = ad(DGAdType.RewardedVideo);
    fire("adManagerListeners", (DGAdManagerListener l) -> {
      l.onSdkInitStart("Max");
      l.onSdkInitComplete("Max");
      l.onAdStartLoad(DGAdType.RewardedVideo, "Max");
      l.onAdLoaded(i);
      l.onAdDisplayed(i);
      l.onUserRewarded(i, null);
      l.onAdClicked(i);
      l.onAdHidden(i);
    });
    fire("revenueListeners", (DGAdRevenueListener l) -> l.onAdRevenuePaid(i));
    // The eight callbacks map in order to these eight fp_ events, each logged to both the
    // first-party instance and Firebase.
    for (String e : "sdk_init_start sdk_init_complete ad_request ad_load ad_show ad_reward ad_click ad_close".split(" ")) {
      assertTrue(e, log(FP, "track fp_" + e + " ").contains("is_leopard\":true"));
      assertTrue(e, log("FirebaseAnalytics", "logEvent fp_" + e + " ").length() > 0);
    }
    assertTrue(log(FP, "setSuperProperties").contains("cur_scence\":3"));
    // On the default app, an ad_impression line must come before the ad_click line.
    assertTrue(log("ThinkingAnalyticsSDK-ta-default-app-id", "track ad_").matches("(?s)track ad_impression .*track ad_click .*"));
  }

  @Test
  public void durationsPairWithTheirStarts() throws Exception {
    start();
    ShadowLog.clear();
    DGAdInfo i = ad(DGAdType.Interstitial);
    fire("adManagerListeners", (DGAdManagerListener l) -> {
      l.onAdStartLoad(DGAdType.Interstitial, "Max");
      l.onAdDisplayed(i);
    });
    // The 60 ms pause makes load_time and duration exceed 0.05 seconds.
    Thread.sleep(60);
    // Loaded and hidden are fired twice, yet only one fp_ad_load and one fp_ad_close may be
    // logged: each end pairs with one earlier start.
    for (int n = 0; n < 2; n++) fire("adManagerListeners", (DGAdManagerListener l) -> {
      l.onAdLoaded(i);
      l.onAdHidden(i);
    });
    String[] s = (log(FP, "track fp_ad_load") + log(FP, "track fp_ad_close")).split("\n");
    assertEquals(2, s.length);
    for (int k = 0; k < 2; k++) {
      double t = new JSONObject(s[k].substring(s[k].indexOf('{'))).optDouble(k == 0 ? "load_time" : "duration");
      assertTrue(s[k], t > 0.05 && t < 5);
    }
  }

  @Test
  public void waterfallGroupsGoByAdType() {
    start();
    for (DGAdType t : DGAdType.values())
      DGAdHandler.INSTANCE.getAdABTestListener().onABTestCallback(DGAdInfoBuilder.build("g" + t, "u", t));
    String s = log(FP, "setSuperProperties");
    assertTrue(s.contains("fs\":\"gInterstitial") && s.contains("rv\":\"gRewardedVideo"));
    assertFalse(s.contains("gBanner"));
  }
}
