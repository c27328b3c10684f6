/*
 * One Robolectric test, checked through logged lines, that UnityFirebase calls reach Firebase
 * Analytics and Adjust. Revenue must be added to an event only when the event has none.
 */
package com.cocos2d.melteno.template;

import static org.junit.Assert.*;

import android.os.Bundle;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zenbevio.melteno.UnitySta;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityFirebaseTest {
  /**
   * Joins, one per line, the tag's messages that start with prefix; empty when none match.
   */
  private static String log(String tag, String prefix) {
    String s = "";
    for (ShadowLog.LogItem i : ShadowLog.getLogsForTag(tag)) if (i.msg.startsWith(prefix)) s += i.msg + "\n";
    return s;
  }

  @Test
  public void callsReachFirebaseAndRevenueIsAddedOnlyWhenMissing() throws Exception {
    Bundle b = new Bundle();
    b.putInt("a", 1);
    UnityFirebase.logEvent("ev", b);
    UnityFirebase.property(new JSONObject("{\"p\":\"q\"}"));
    UnityFirebase.setSuperProperty(new JSONObject("{\"s\":2}"));
    UnityFirebase.setUserProperty("k", "v");
    UnityFirebase.track("tr", new JSONObject("{\"revenue\":7}"));
    // 1500 is the impression's eCPM, so the logged value must be 1500 / 1000 = 1.5.
    UnityFirebase.logAdImpressionEvent(1500, "USD", "al", "in", "u", "Max", null);
    String ev = log("FirebaseAnalytics", "logEvent ev ");
    // ev carried no revenue, so UnitySta's summed ad revenue must have been added.
    assertTrue(ev, ev.contains("a=1") && ev.contains("revenue=" + UnitySta.getAdRevenue()));
    assertEquals("setUserProperty p=q\nsetUserProperty k=v\n", log("FirebaseAnalytics", "setUserProperty"));
    String tr = log("FirebaseAnalytics", "logEvent tr ");
    // tr keeps its own revenue 7 and also carries the property and super property set earlier.
    assertTrue(tr, tr.contains("p=q") && tr.contains("s=2") && tr.contains("revenue=7"));
    assertTrue(log("FirebaseAnalytics", "logEvent ad_impression ").contains("value=1.5"));
    assertEquals("setPushToken " + FirebaseMessaging.getInstance().getToken().getResult() + "\n",
        log("Adjust", "setPushToken"));
  }
}
