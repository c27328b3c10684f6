/*
 * Sends events, level progress and account ids through UnityGame and checks that Crashlytics,
 * ThinkingAnalytics, Firebase and the game engine each receive them. LogLines.start() supplies the
 * controller whose pause() at the end must leave UnityGame reporting that the app stopped.
 */
package com.zenbevio.melteno;

import static com.ixnotia.android.colorio.LogLines.count;
import static com.ixnotia.android.colorio.LogLines.of;
import static org.junit.Assert.*;
import com.cocos2d.melteno.template.UnityFirebase;
import com.ixnotia.android.colorio.LogLines;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityGameTest {
    @Test
    public void progressReachesEveryListenerAndTheGame() {
        var c = LogLines.start();
        UnityGame.onGameEvent("e1");
        UnityGame.onGameEvent("e2", "p");
        UnityGame.onUserLevel(4);
        UnityGame.onPlayLevel(1, 5, "t");
        UnityGame.onExitLevel(1, 5, "t");
        UnityGame.onLevelEnd(2, true, 6, "t");
        UnityGame.setAccountId("a1");
        // The repeated a1 must not be announced a second time. The count check below compares it
        // with b2, which is set only once.
        UnityGame.setAccountId("a1");
        UnityGame.setAccountId("b2");
        UnityFirebase.logEvent("probe", null);
        var cl = of("FirebaseCrashlytics");
        LogLines.inOrder(cl, "onGameEvent e1", "onGameEvent e2", "onUserLevelDidChange 4", "onGameLevelDidChange 5",
                "onGameLevelDidChange 6");
        // Unchanged values are not announced again.
        assertEquals(count(cl, "onGameLevelDidChange 5"), count(cl, "onGameLevelDidChange 6"));
        assertEquals(6, UnityGame.getVictoryCount());
        assertEquals("b2", UnityGame.getAccountId());
        var e = LogLines.engine();
        assertEquals(count(e, "a1"), count(e, "b2"));
        assertTrue(e.contains("UnityMessenger.onDataDidChange(\"{\\\"key\\\":\\\"account_id\\\",\\\"data\\\":\\\"b2\\\"}\")"));
        var fp = of("ThinkingAnalyticsSDK-ta-first-party-app-id");
        // The last super properties carry cur_level 6 from the level end and user_level 4. The
        // probe event logged to Firebase afterwards must have the same two values attached.
        assertTrue(fp.get(fp.size() - 1).matches("setSuperProperties .*\"cur_level\":6.*\"user_level\":4.*"));
        var probe = of("FirebaseAnalytics").get(0);
        assertTrue(probe, probe.contains("cur_level=6") && probe.contains("user_level=4"));
        c.pause();
        assertTrue(UnityGame.isAppDidStop());
    }
}
