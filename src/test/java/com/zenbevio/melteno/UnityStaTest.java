/*
 * Checks UnitySta's daily open count and first activation time, both kept in UserPrefs. It also
 * checks what starting the game activity and the IP lookup deliver to the analytics and config
 * helpers. The helpers let a test run queued main-looper work and read the latest log line of a
 * given tag.
 */
package com.zenbevio.melteno;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.WindowManager;

import com.degoo.diguogameshow.AppConfig;
import com.degoo.diguogameshow.MeltenoGameShow;
import com.degoo.diguogameshow.MeltenoSta;
import com.ixnotia.android.colorio.UnityPlayerNativeActivity;
import com.melteno.common.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityStaTest {
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the text after prefix from the last message under tag that starts with it. It
     * returns null when no message does.
     */
    private static String last(String tag, String prefix) {
        String m = null;
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag(tag)) if (i.msg.startsWith(prefix)) m = i.msg.substring(prefix.length());
        return m;
    }

    @Test
    public void appOpenCountsTodayAndKeepsFirstActivation() {
        assertTrue(UnitySta.getAppActivateTime() > 0);
        assertEquals(1, UnitySta.getAppOpenTimesDaily());
        // A stored activation time of 1000 must survive the next open, so onAppOpen has to keep an
        // activation time that already exists.
        UserPrefs.setLongForKey(UnitySta.KEY_ACTIVATE_TIME, 1000L);
        UnitySta.onAppOpen(56);
        assertEquals(2, UnitySta.getAppOpenTimesDaily());
        assertEquals(1000L, UnitySta.getAppActivateTime());
        // An open day of 20000101 is not today, so the daily count reads 0. The next open then
        // restarts the count at 1.
        UserPrefs.setIntegerForKey(UnitySta.KEY_OPEN_DAY, 20000101);
        assertEquals(0, UnitySta.getAppOpenTimesDaily());
        UnitySta.onAppOpen(56);
        assertEquals(1, UnitySta.getAppOpenTimesDaily());
    }

    @Test
    public void gameShowStartReachesActivityAndHelpers() throws Exception {
        // Sets activation to three days plus one extra minute before now, so the whole days since
        // install come out as 3 in install_days below.
        UserPrefs.setLongForKey(UnitySta.KEY_ACTIVATE_TIME, System.currentTimeMillis() - 3 * 86400000L - 60000);
        Activity a = Robolectric.buildActivity(UnityPlayerNativeActivity.class).create().get();
        idle();
        assertTrue(MeltenoGameShow.isInited());
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                a.getWindow().getAttributes().layoutInDisplayCutoutMode);
        assertEquals("true true", last("FirebaseCrashlytics", "GameActivity onComplete "));
        JSONObject sup = new JSONObject(last("ThinkingAnalyticsSDK-ta-default-app-id", "setSuperProperties "));
        assertEquals("US", sup.getString("country_code"));
        assertEquals(3, sup.getInt("install_days"));
        assertEquals(100f, AppConfig.getTARate(a), 0f);
        assertEquals(2f, AppConfig.getGameFunctionSetting(a, "ad_cmp_continues_times", 0f), 0f);
        assertTrue(MeltenoSta.isTAOn());
    }

    @Test
    public void ipResultGivesCountryAndEU() {
        Activity a = Robolectric.buildActivity(UnityPlayerNativeActivity.class).get();
        List<String> got = new ArrayList<>();
        MeltenoGameShow.Listener l = new MeltenoGameShow.Listener() {
            public void onComplete(boolean app, boolean ad) { got.add("done " + app + ad); }
            public void onIP(String ip, String country, boolean eu) { got.add(country + eu); }
        };
        // The config listener hears the load only once, while the two inits each produce an
        // onComplete and an onIP call.
        AppConfig.addListener(ok -> got.add("loaded " + ok));
        Locale def = Locale.getDefault();
        try {
            // Under a French locale the IP result gives FR inside the EU. The second init, under
            // the default locale, gives US outside the EU.
            Locale.setDefault(Locale.FRANCE);
            MeltenoGameShow.init(a, l);
            idle();
            assertEquals("FR", UnitySta.getCountryCode());
        } finally {
            Locale.setDefault(def);
        }
        MeltenoGameShow.init(a, l);
        idle();
        // On each init, onComplete reaches the listener before onIP does.
        assertEquals(Arrays.asList("loaded true", "done truetrue", "FRtrue", "done truetrue", "USfalse"), got);
    }
}
