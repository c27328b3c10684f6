/*
 * Checks that the AppContext crash helpers reach the FirebaseCrashlytics log: formatted log
 * messages, the recorded throwable itself, the caller's custom keys and the device keys. It also
 * checks that a config built with debug flags makes recordException throw instead.
 */
package com.melteno.common;

import static org.junit.Assert.*;
import com.ixnotia.android.colorio.LogLines;
import java.util.concurrent.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppContextTest {
    @Test
    public void crashReportsAndCustomKeysReachCrashlytics() throws Exception {
        var e = new Exception();
        AppContext.crashlyticsLog("level %d", 3);
        AppContext.recordException(e);
        AppContext.setExceptionCustomKey("k", "v");
        var done = new CountDownLatch(1);
        // A task queued after the calls is awaited for up to ten seconds, so that Crashlytics work
        // done on the async path is expected to have run before the log is read.
        AppContext.async(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        var c = LogLines.of("FirebaseCrashlytics");
        assertTrue(c.contains("level 3"));
        // Keys are matched by prefix only, so the values of gms_version and the RAM keys are not
        // compared; cpu_arch must equal the JVM's os.arch.
        for (String k : ("k=v,common_version=1.0.14,gms_version=,cpu_arch=" + System.getProperty("os.arch")
                + ",device_type=device,ram_free=,ram_total=").split(",")) {
            assertTrue(k, c.stream().anyMatch(s -> s.startsWith("setCustomKey " + k)));
        }
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrashlytics").stream().anyMatch(i -> i.throwable == e));
    }

    @Test
    public void debugConfigRethrows() {
        var release = AppContext.getInstance().getAppConfig();
        // The release config's exception handler is copied onto the debug config so that only the
        // flags differ between the two.
        var debug = new AppConfig(release.getContext(), true, true, null);
        debug.setExceptionHandler(release.getExceptionHandler());
        AppContext.getInstance().onCreate(debug, null);
        var e = new Exception();
        try {
            AppContext.recordException(e);
            fail();
        } catch (RuntimeException r) {
            // The original exception comes back as the cause of the thrown RuntimeException.
            assertSame(e, r.getCause());
        }
    }
}
