/*
 * Robolectric tests that drive the game's main activity through its lifecycle and check its
 * effects through captured log lines, read with the LogLines helpers. build gives the activity a
 * launch intent, sets whether it is the task root, runs setup and then delivers a second intent,
 * so every test starts from one launch followed by one resume. The root tests check window setup,
 * push reporting, the back and touch paths and process termination on destroy. The non-root test
 * checks that none of the game startup runs.
 */
package com.ixnotia.android.colorio;

import static com.ixnotia.android.colorio.LogLines.count;
import static com.ixnotia.android.colorio.LogLines.of;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import android.view.*;
import com.melteno.tactic.owl.base.util.DGAdUtils;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerNativeActivityTest {
    private static final String TA = "ThinkingAnalyticsSDK-ta-default-app-id";

    private static ActivityController<UnityPlayerNativeActivity> build(boolean root) {
        var c = Robolectric.buildActivity(UnityPlayerNativeActivity.class, new Intent().putExtra("push_content", "p1"));
        // The task-root flag is set before setup so that the creation callbacks already see it,
        // which nonRootRunsOnlyTheBase depends on.
        shadowOf(c.get()).setIsTaskRoot(root);
        // The intent given at build time ("p1") is expected with resume_type launch and this new
        // intent ("p2") with resume_type resume, as rootScreen asserts.
        c.setup().newIntent(new Intent().putExtra("push_content", "p2"));
        LogLines.engine();
        return c;
    }

    @Test
    public void rootScreen() {
        var c = build(true);
        var a = c.get();
        var w = a.getWindow();
        assertTrue(w.hasFeature(Window.FEATURE_NO_TITLE));
        assertEquals(1, w.getAttributes().layoutInDisplayCutoutMode); // SHORT_EDGES
        assertNotEquals(0, w.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // The ad layout must hang directly off the activity's android.R.id.content view.
        assertSame(a.findViewById(android.R.id.content), DGAdUtils.getAdParentLayout().getParent());
        var ta = of(TA);
        assertEquals(1, count(ta, "\"push_content\":\"p1\",\"resume_type\":\"launch\""));
        assertEquals(1, count(ta, "\"push_content\":\"p2\",\"resume_type\":\"resume\""));
        a.onComplete(true, true);
        assertEquals(1, of("DGAd-InstallTime").size());
        a.onBackPressed();
        // A single ACTION_DOWN at (1,1) must appear in the SafeDK log with its package and action
        // name.
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(LogLines.engine().contains("UnityMessenger.onBackPressed()"));
        assertTrue(of("SafeDK").contains("activityOnTouch org.coco2dx ACTION_DOWN"));
        // Destroying a root activity is expected to end with a terminateProcess line from
        // Cocos2dxHelper.
        c.pause().stop().destroy();
        assertTrue(of("Cocos2dxHelper").contains("terminateProcess"));
    }

    @Test
    public void pushEnabledReportedAtMostTwice() {
        var c = build(true);
        assertTrue(count(of(TA), "is_push_enabled") > 0);
        LogLines.fresh();
        // Three full background/foreground cycles after the log reset should each leave the super
        // properties alone: one setSuperProperties per app id in total, on top of the report made
        // at startup.
        for (int i = 0; i < 3; i++) c.pause().stop().restart().resume();
        assertEquals(1, count(of(TA), "setSuperProperties"));
        assertEquals(1, count(of("ThinkingAnalyticsSDK-ta-first-party-app-id"), "setSuperProperties"));
    }

    @Test
    public void nonRootRunsOnlyTheBase() {
        // A non-root activity gets no content view, reports no push resume, never reaches
        // Cocos2dxHelper and logs no GameActivity entries to Crashlytics.
        var c = build(false).pause().stop().destroy();
        assertNull(c.get().getContentView());
        assertEquals(0, count(of(TA), "resume_by_push"));
        assertTrue(of("Cocos2dxHelper").isEmpty());
        assertEquals(0, count(of("FirebaseCrashlytics"), "GameActivity"));
    }
}
