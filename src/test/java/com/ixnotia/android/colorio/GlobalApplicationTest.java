/*
 * Tests GlobalApplication in the main process and in another one. The main process runs its hooks,
 * base setup, notification channel and listeners. A second process's application skips every init
 * and adds no listeners.
 */
package com.ixnotia.android.colorio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.*;
import android.os.Process;
import com.cocos2d.melteno.template.SHNotification;
import com.zenbevio.melteno.UnityGame;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class GlobalApplicationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    // Copies of an account id change reaching the game: one per listener addListeners added.
    private long sent(String id) {
        // Clears earlier engine output first, so the count covers only this id.
        LogLines.fresh();
        UnityGame.setAccountId(id);
        return LogLines.count(LogLines.engine(), id);
    }

    @Test
    public void mainProcessRunsHooksBaseResourcesListeners() {
        LogLines.inOrder(LogLines.of(null), "SafeDK|", "appClassOnCreateBefore", "initFirebase...");
        SHNotification.createNotificationDefaultChannel(app);
        assertEquals("Notifications", app.getSystemService(NotificationManager.class)
                .getNotificationChannel("default_channel").getName());
        assertTrue(sent("a1") > 0);
    }

    @Test
    public void otherProcessRunsOnlyTheBase() {
        long before = sent("a1");
        // Listing the current pid as the :push process makes the new application treat itself as
        // non-main.
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(
                new ActivityManager.RunningAppProcessInfo("com.puzzle.mergecard:push", Process.myPid(), null)));
        var other = new GlobalApplication();
        other.attachBaseContext(app.getBaseContext());
        other.onCreate();
        var c = LogLines.of("FirebaseCrashlytics");
        assertTrue(c.contains("Application onCreate skip: com.puzzle.mergecard:push"));
        assertEquals(0, LogLines.count(c, "init"));
        // The same copy count as before shows the second application added no listeners.
        assertEquals(before, sent("b2"));
    }
}
