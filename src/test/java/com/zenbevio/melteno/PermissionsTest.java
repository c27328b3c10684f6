/*
 * Tests Permissions for the API level the test names (35). WRITE_EXTERNAL_STORAGE counts as
 * granted only when both media permissions are granted, and requests for it ask for both. Requests
 * go to the current activity with REQUEST_CODE, results are sent to the game as JSON under the
 * names it uses, and goSettings opens the app's details screen.
 */
package com.zenbevio.melteno;

import static android.Manifest.permission.CAMERA;
import static com.zenbevio.melteno.Permissions.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.*;
import com.ixnotia.android.colorio.LogLines;
import java.util.*;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {
    private static void asked(ShadowActivity s, String... p) {
        assertArrayEquals(p, s.getLastRequestedPermission().requestedPermissions);
        assertEquals(REQUEST_CODE, s.getLastRequestedPermission().requestCode);
    }

    @Test
    public void hasPermissionTranslatesAtApi35() {
        var app = RuntimeEnvironment.getApplication();
        // Granting images alone is not enough; video must be granted too.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_MEDIA_IMAGES);
        assertFalse(hasPermission(WRITE_EXTERNAL_STORAGE));
        shadowOf(app).grantPermissions(READ_MEDIA_VIDEO);
        assertTrue(hasPermission(WRITE_EXTERNAL_STORAGE));
        // The system notification switch can be on while POST_NOTIFICATIONS is not granted; a
        // "default_channel" with IMPORTANCE_NONE turns it off.
        assertTrue(isNotificationSysOn(app));
        assertFalse(hasPermission(POST_NOTIFICATIONS));
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS);
        assertTrue(hasPermission(POST_NOTIFICATIONS));
        app.getSystemService(NotificationManager.class).createNotificationChannel(
                new NotificationChannel("default_channel", "n", NotificationManager.IMPORTANCE_NONE));
        assertFalse(isNotificationSysOn(app));
    }

    @Test
    public void requestsGoToTheActivityAndResultsReachTheGame() {
        var a = LogLines.start().get();
        ShadowActivity s = shadowOf(a);
        // Starting the activity already asks for notifications.
        asked(s, POST_NOTIFICATIONS);
        requestPermissions(new String[]{CAMERA, WRITE_EXTERNAL_STORAGE});
        // WRITE_EXTERNAL_STORAGE is replaced by both media permissions in the request.
        asked(s, CAMERA, READ_MEDIA_IMAGES, READ_MEDIA_VIDEO);
        // The comma-separated form splits into separate permissions.
        requestPermissions(CAMERA + "," + POST_NOTIFICATIONS);
        asked(s, CAMERA, POST_NOTIFICATIONS);
        requestNotificationPermission(a);
        // After this call the last recorded request is still CAMERA and POST_NOTIFICATIONS.
        asked(s, CAMERA, POST_NOTIFICATIONS);
        LogLines.fresh();
        a.onRequestPermissionsResult(REQUEST_CODE, new String[]{READ_MEDIA_IMAGES, CAMERA}, new int[]{0, -1});
        // A result with another request code is ignored, so only one message reaches the game.
        a.onRequestPermissionsResult(1, new String[]{CAMERA}, new int[]{0});
        // The granted image permission is also reported under WRITE_EXTERNAL_STORAGE (0), while
        // CAMERA is denied (-1).
        var json = "{\"" + READ_MEDIA_IMAGES + "\":0,\"" + WRITE_EXTERNAL_STORAGE + "\":0,\"" + CAMERA + "\":-1}";
        assertEquals(Set.of("UnityMessenger.onRequestPermissionsResult(" + JSONObject.quote(json) + ")"),
                new HashSet<>(LogLines.engine()));
        goSettings();
        var i = s.getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", i.getAction());
        // The data is the app's own package URI.
        assertEquals("package:com.puzzle.mergecard", i.getDataString());
    }
}
