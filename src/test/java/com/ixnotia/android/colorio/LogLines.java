package com.ixnotia.android.colorio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;
import java.util.*;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

// Test helper: stand-ins' log lines by tag (null: all).
public final class LogLines {
    public static List<String> of(String tag) {
        List<String> r = new ArrayList<>();
        for (ShadowLog.LogItem i : tag == null ? ShadowLog.getLogs() : ShadowLog.getLogsForTag(tag)) r.add(i.msg);
        return r;
    }

    // What the engine got once its render thread (main looper) ran.
    public static List<String> engine() {
        shadowOf(Looper.getMainLooper()).idle();
        return of("Cocos2dxJavascriptJavaBridge");
    }

    // The launcher activity set up and idle, with the log cleared.
    public static ActivityController<UnityPlayerNativeActivity> start() {
        var c = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
        fresh();
        return c;
    }

    public static void fresh() {
        engine();
        ShadowLog.clear();
    }

    public static long count(List<String> lines, String part) {
        return lines.stream().filter(s -> s.contains(part)).count();
    }

    public static void inOrder(List<String> got, String... want) {
        int i = 0;
        for (String s : got) if (i < want.length && s.startsWith(want[i])) i++;
        assertEquals("" + got, want.length, i);
    }
}
