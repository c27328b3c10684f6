/*
 * Robolectric tests of UnityFB's implementation. Login, graph requests and friend fetches must
 * reach the game as JavaScript bridge calls, and app events as AppEvents log lines. The
 * app-installed checks must follow the package manager. Cancelled or failed logins and token-less
 * graph requests must report empty or error values to the game.
 */
package com.cocos2d.melteno.template;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UnityFBTest {
    private final IFacebook fb = UnityFB.getInstance().getImpl();

    /**
     * Runs pending main-looper work first, then returns the tag's lines and clears the whole log.
     * Escaped and plain double quotes both become single quotes, so expected strings need no
     * escapes.
     */
    private static String logs(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder b = new StringBuilder();
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag(tag)) b.append(i.msg).append('\n');
        ShadowLog.clear();
        return b.toString().replace("\\\"", "'").replace('"', '\'');
    }

    @Test
    public void gameSignsInQueriesLogsAndSignsOut() {
        fb.login(Collections.singletonList("public_profile"));
        assertTrue(fb.isLogin());
        String id = fb.getUserId();
        fb.graphRequest("me", new Bundle());
        fb.fetchFriends(new Bundle(), 10);
        // Idling lets the posted requests finish before their logs are read; limit=10 shows the
        // count reached the request.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("GraphRequest").toString().contains("limit=10"));
        String game = logs("Cocos2dxJavascriptJavaBridge");
        assertTrue(game, game.contains("onFBLogin('" + fb.getToken() + "')"));
        assertTrue(game, game.contains("onFBGraphRequest('" + id + "',{'id':'" + id + "'},null)"));
        assertTrue(game, game.contains("onFBFetchFriends([],null)"));
        // Order matters here: e1 with null parameters first, then the level event, then the
        // tutorial event.
        fb.logEvent("e1", null);
        fb.logEventAchievedLevel("3");
        fb.logEventCompletedTutorial(true, "t1");
        String ev = logs("AppEvents");
        assertTrue(ev, ev.startsWith("e1 null\nfb_mobile_level_achieved Bundle[{fb_level=3}]\nfb_mobile_tutorial_")
                && ev.contains("fb_content_id=t1") && ev.contains("fb_success=1"));
        assertFalse(fb.isMessengerAppInstalled());
        PackageInfo p = new PackageInfo();
        p.packageName = "com.facebook.orca";
        // Installing com.facebook.orca flips the Messenger check, while the Facebook app stays
        // reported absent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
        assertTrue(fb.isMessengerAppInstalled());
        assertFalse(fb.isFacebookAppInstalled());
        fb.logout();
        assertFalse(fb.isLogin());
    }

    @Test
    public void cancelErrorAndGraphErrorReachGame() {
        fb.logout();
        // cancelNext and errorNext make the next login cancel or fail; either way the game gets an
        // empty token.
        LoginManager.cancelNext = true;
        fb.login(null);
        assertTrue(logs("Cocos2dxJavascriptJavaBridge").contains("onFBLogin('')"));
        LoginManager.errorNext = "denied";
        fb.login(null);
        assertTrue(logs("Cocos2dxJavascriptJavaBridge").contains("onFBLogin('')"));
        // After logout, a graph request must report a null id, a null result and the missing-token
        // error.
        fb.graphRequest("me", null);
        assertTrue(logs("Cocos2dxJavascriptJavaBridge").contains("onFBGraphRequest(null,null,'An active access token"));
    }
}
