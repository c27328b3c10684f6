/*
 * Tests how ABTest reads AB codes and build codes from marker strings, the difference between
 * setting a code once and updating it, and the remote-config group with its acknowledgement event.
 */
package com.zenbevio.melteno;

import static org.junit.Assert.*;

import com.ixnotia.android.DGFirebaseRemoteConfig;
import com.melteno.googlead.common.Rec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ABTestTest {
    private static String logs(String tag) {
        StringBuilder b = new StringBuilder();
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag(tag)) b.append(i.msg).append('\n');
        return b.toString();
    }

    private static String[] s(String... a) {
        return a;
    }

    @Test
    public void parsesCodesFromMarkers() {
        // Markers are matched without regard to case and nulls are skipped; within "abtest_b
        // abtest_a" A gives 1, while across strings the first one with a marker decides
        // ("abtest_b" gives 2), and "abtest_c" gives 0.
        assertEquals(1, ABTest.parseABCode(s(null, "grp_ABTEST_A")));
        assertEquals(1, ABTest.parseABCode(s("abtest_b abtest_a")));
        assertEquals(2, ABTest.parseABCode(s("", "abtest_b", "abtest_a")));
        assertEquals(0, ABTest.parseABCode(s("abtest_c", null)));
        // Digits after a B marker are read up to the first non-digit, so "AbTest_B12x3" gives 12;
        // an earlier A marker or a C marker gives 0.
        assertEquals(12, ABTest.parseBuildCode(s(null, "AbTest_B12x3")));
        assertEquals(0, ABTest.parseBuildCode(s("abtest_a", "abtest_b7")));
        assertEquals(0, ABTest.parseBuildCode(s("abtest_c9")));
    }

    @Test
    public void setOnlyOnceUpdateAlways() {
        assertTrue(ABTest.isUndefined());
        // setABCode keeps only the first values, while updateCode always overwrites them.
        ABTest.setABCode(1, 5);
        ABTest.setABCode(2, 6);
        assertEquals(1, ABTest.getCode());
        assertEquals(5, ABTest.getVersionCode());
        ABTest.updateCode(2, 6);
        assertEquals(2, ABTest.getCode());
        assertEquals(6, ABTest.getVersionCode());
        assertFalse(ABTest.isUndefined());
    }

    @Test
    public void remoteConfigAndAckGroup() {
        Rec.start();
        // After startup the remote code is 2 and the group is "group_b"; unknown keys return the
        // given default.
        assertEquals(2, ABTest.getRemoteCode());
        assertEquals("d", DGFirebaseRemoteConfig.getString("unknown", "d"));
        assertEquals("group_b", ABTest.getGroup());
        assertFalse(ABTest.hasAckGroup());
        // The acknowledgement logs an ack_group event and sets the group as the ack_group user
        // property.
        ABTest.ackGroup();
        assertTrue(ABTest.hasAckGroup());
        String fa = logs("FirebaseAnalytics");
        assertTrue(fa, fa.contains("logEvent ack_group "));
        assertTrue(fa, fa.contains("setUserProperty ack_group=group_b"));
    }
}
