/*
 * Checks that each UnityMessenger call reaches the engine only once the render thread runs, in
 * call order and with JSON-quoted arguments.
 */
package com.engin;

import static org.junit.Assert.*;
import com.ixnotia.android.colorio.LogLines;
import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityMessengerTest {
    @Test
    public void eachCallReachesTheEngineOnItsRenderThread() throws Exception {
        LogLines.start();
        UnityMessenger.onRequestPermissionsResult("{}");
        UnityMessenger.onFBLogin("tok");
        UnityMessenger.onFBGraphRequest("me", new JSONObject().put("n", 1), null);
        UnityMessenger.onFBFetchFriends(new JSONArray().put("f"), "err");
        UnityMessenger.onDataDidChange("{\"key\":\"k\"}");
        UnityMessenger.onBackPressed();
        // Nothing is logged before LogLines.engine idles the main looper, so the calls are queued
        // rather than run at once.
        assertTrue(LogLines.of("Cocos2dxJavascriptJavaBridge").isEmpty());
        // The string argument is quoted again, so its inner quotes appear backslash-escaped.
        assertEquals("onRequestPermissionsResult(\"{}\") onFBLogin(\"tok\") onFBGraphRequest(\"me\",{\"n\":1},null) "
                + "onFBFetchFriends([\"f\"],\"err\") onDataDidChange(\"{\\\"key\\\":\\\"k\\\"}\") onBackPressed()",
                String.join(" ", LogLines.engine()).replace("UnityMessenger.", ""));
    }
}
