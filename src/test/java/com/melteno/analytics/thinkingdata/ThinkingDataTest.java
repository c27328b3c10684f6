/*
 * Checks the TA facade for the DEFAULT label: login and logout reach the registered listener,
 * which shows them as Adjust session callback parameters. Tracking must log nothing on an instance
 * that was never initialised or whose sample rate is 0. log joins the messages of a tag that start
 * with the prefix, each followed by a newline.
 */
package com.melteno.analytics.thinkingdata;

import static org.junit.Assert.*;

import com.melteno.sdk.TA;
import java.lang.reflect.Constructor;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ThinkingDataTest {
  private static String log(String tag, String prefix) {
    String s = "";
    for (ShadowLog.LogItem i : ShadowLog.getLogsForTag(tag)) if (i.msg.startsWith(prefix)) s += i.msg + "\n";
    return s;
  }

  @Test
  public void loginAndLogoutReachTheListener() {
    TA.login("DEFAULT", "acc");
    TA.logout("DEFAULT");
    assertEquals("addSessionCallbackParameter ta_account_id=acc\n", log("Adjust", "add"));
    assertEquals("removeSessionCallbackParameter ta_account_id\n", log("Adjust", "remove"));
  }

  @Test
  public void nothingIsTrackedUninitialisedOrUnsampled() throws Exception {
    // The constructor is private, so reflection builds an instance that never had init called;
    // tracking on it must not log.
    Constructor<ThinkingData> c = ThinkingData.class.getDeclaredConstructor(TALabel.class);
    c.setAccessible(true);
    c.newInstance(TALabel.DEFAULT).track("e", null);
    ThinkingDataListener l = new ThinkingDataListener() {
      public boolean isOn() { return true; }
      public void onLoggedIn(String id) {}
      public void onLoggedOut() {}
      public JSONObject onWillTrackEvent(String e, JSONObject d) { return new JSONObject(Map.of("w", e)); }
    };
    ThinkingData td = ThinkingData.sharedInstance(TALabel.DEFAULT);
    // At rate 0 the "rate0" event is dropped, and the assertion below expects only the later "on"
    // event.
    td.init(new ThinkingDataConfig().setAppId("g").setRate(0), l);
    TA.track("DEFAULT", "rate0", null);
    td.init(new ThinkingDataConfig().setAppId("g").setRate(100), l);
    TA.track("DEFAULT", "on", null);
    // The properties returned by onWillTrackEvent ("w") appear in the logged event next to
    // app_open_time.
    assertEquals("track on {\"app_open_time\":0,\"w\":\"on\"}\n", log("ThinkingAnalyticsSDK-g", "track"));
  }
}
