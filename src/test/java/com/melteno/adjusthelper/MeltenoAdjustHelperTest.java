/*
 * Checks that an Adjust attribution reaches the game bridge, ABTest, the Adjust getters and
 * Firebase user properties, and that its ad id is applied on the next launch. launch and deliver
 * both drain the main looper, so work posted to the main thread has run before anything is
 * asserted. logs joins every message of a tag, one per line.
 */
package com.melteno.adjusthelper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.ixnotia.android.colorio.UnityPlayerNativeActivity;
import com.melteno.common.AppConfig;
import com.melteno.common.AppContext;
import com.zenbevio.melteno.ABTest;
import com.zenbevio.melteno.UnityAdjust;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeltenoAdjustHelperTest {
    private static String logs(String tag) {
        StringBuilder b = new StringBuilder();
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag(tag)) b.append(i.msg).append('\n');
        // Escaped double quotes become single quotes, so JSON sent inside a JavaScript string can
        // be matched with the readable literals used below.
        return b.toString().replace("\\\"", "'");
    }

    private static void launch() {
        Robolectric.buildActivity(UnityPlayerNativeActivity.class).create();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AdjustAttribution deliver(String adgroup, String creative) {
        AdjustAttribution a = new AdjustAttribution();
        a.adid = "id1";
        a.network = "net";
        a.adgroup = adgroup;
        a.creative = creative;
        Adjust.deliverAttribution(a);
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void attributionReachesGameAnalyticsAndNextLaunch() {
        // Adjust is started in production mode when the application is created, before any
        // activity exists.
        assertTrue(logs("Adjust").contains("onCreate a1b2c3d4e5f6 production"));
        launch();
        assertTrue(logs("FirebaseRemoteConfig").contains("fetchAndActivate"));
        // The log is cleared so that the checks below see only what the attribution delivery
        // produces.
        ShadowLog.clear();
        AdjustAttribution a = deliver("x", "ABTest_B12");
        String game = logs("Cocos2dxJavascriptJavaBridge");
        assertTrue(game, game.contains("{'key':'attribution','data':{'adid':'id1','network':'net','adgroup':'x','creative':'ABTest_B12'}}"));
        // The creative marker "ABTest_B12" yields ab_code 2 for group B and build code 12;
        // ABTestTest covers the parsing rules.
        assertTrue(game, game.contains("{'key':'ab_code','data':2}"));
        assertEquals(12, ABTest.getVersionCode());
        assertSame(a, Adjust.getAttribution());
        assertEquals("net", UnityAdjust.adjustGetAttrNetwork());
        assertTrue(logs("FirebaseAnalytics").contains("setUserProperty network_name=net"));
        ShadowLog.clear();
        // A second launch has to pick up the stored ad id "id1" and set it as the adjust_id user
        // property.
        launch();
        assertTrue(logs("FirebaseAnalytics").contains("setUserProperty adjust_id=id1"));
    }

    @Test
    public void debugBuildGetsRandomCodeAndVersionCode() {
        // AppContext is reinitialised with a config that this test treats as a debug build.
        AppContext.getInstance().onCreate(new AppConfig(RuntimeEnvironment.getApplication(), true, false, ""), null);
        // An empty adgroup and a null creative carry no AB marker, yet a debug build still gets
        // version code 56 and a code from 0 to 2, and shows it in a toast.
        deliver("", null);
        assertEquals(56, ABTest.getVersionCode());
        assertTrue(ABTest.getCode() >= 0 && ABTest.getCode() <= 2);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("ab_build=56"));
    }
}
