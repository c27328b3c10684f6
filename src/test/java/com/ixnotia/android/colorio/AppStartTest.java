/*
 * One test: the main activity reaches RESUMED, and the Crashlytics log shows the listed init steps
 * in that order.
 */
package com.ixnotia.android.colorio;

import static org.junit.Assert.assertEquals;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The README's start: the manifest's Application, then the game screen through create, start and resume.
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void appStartsAndGameScreenResumes() {
        UnityPlayerNativeActivity activity =
                Robolectric.buildActivity(UnityPlayerNativeActivity.class).create().start().resume().get();
        // Idles the main looper so posted start-up work, such as onComplete, has logged before the
        // order check.
        LogLines.engine();
        // inOrder needs each prefix in turn but allows other lines between them.
        LogLines.inOrder(LogLines.of("FirebaseCrashlytics"), "initFirebase...", "Adjust init production, versionCode 56",
                "Application onCreate: com.puzzle.mergecard", "setCustomKey common_version", "initFacebook...",
                "initDefaultTA ...", "GameActivity onComplete true true");
        assertEquals(Stage.RESUMED, ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity));
    }
}
