/*
 * Robolectric tests of MyFirebaseMessagingService, checked through ShadowLog entries. The start-up
 * push token must reach Adjust and MeltenoGameShow. A new token must be uploaded through
 * MeltenoSta only once MeltenoGameShow is initialised. A message with a notification title and
 * body must post a styled notification whose tap opens the game activity and tracks
 * resume_by_push.
 */
package com.cocos2d.melteno.template;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;

import com.degoo.diguogameshow.MeltenoGameShow;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.ixnotia.android.colorio.UnityPlayerNativeActivity;
import com.puzzle.mergecard.R;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    /**
     * Built with Robolectric.setupService, so the service's onCreate has already run in each test.
     */
    private final MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

    /**
     * True when any entry under the tag equals msg exactly; partial matches do not count.
     */
    private static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(i -> i.msg.equals(msg));
    }

    @Test
    public void startTokenReachesAdjustAndGameShow() {
        // No onNewToken call here: the token fetched at app start is the one expected in both
        // logs.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertTrue(logged("Adjust", "setPushToken " + token));
        assertTrue(logged("MeltenoGameShow", "pending token=" + token));
    }

    @Test
    public void newTokenUploadedOnlyOnceGameShowInited() throws Exception {
        // sInited is forced false through reflection so t1 arrives before MeltenoGameShow is
        // ready. The test expects creating the game activity and idling the main looper to
        // initialise it before t2.
        Field inited = MeltenoGameShow.class.getDeclaredField("sInited");
        inited.setAccessible(true);
        inited.set(null, false);
        service.onNewToken("t1");
        Robolectric.buildActivity(UnityPlayerNativeActivity.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        service.onNewToken("t2");
        // t1 must not be uploaded, not even later after init; only t2 is.
        assertFalse(logged("MeltenoSta", "uploadRemotePushToken t1"));
        assertTrue(logged("MeltenoSta", "uploadRemotePushToken t2"));
    }

    @Test
    public void notificationOpensGameWithPushContent() throws Exception {
        NotificationManager nm = service.getSystemService(NotificationManager.class);
        Bundle data = new Bundle();
        data.putString("level", "5");
        // Data without a notification title or body must post nothing.
        service.onMessageReceived(new RemoteMessage(data));
        assertEquals(0, shadowOf(nm).size());
        data.putString("gcm.notification.title", "Daily");
        data.putString("gcm.notification.body", "Gift");
        service.onMessageReceived(new RemoteMessage(data));
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(service.getString(R.string.default_notification_channel_id), n.getChannelId());
        assertEquals("Notifications", nm.getNotificationChannel(n.getChannelId()).getName());
        assertEquals(R.drawable.ic_notification_small, n.getSmallIcon().getResId());
        assertEquals(R.mipmap.app_icon, n.getLargeIcon().getResId());
        assertEquals(Color.parseColor("#FF6A00"), n.color);
        assertEquals("Daily", n.extras.getString(Notification.EXTRA_TITLE));
        // The saved intent of the content PendingIntent is used to build the activity, standing
        // for the user's tap.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(UnityPlayerNativeActivity.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildActivity(UnityPlayerNativeActivity.class, tap).create();
        String last = null;
        for (ShadowLog.LogItem i : ShadowLog.getLogs()) if (i.msg.startsWith("track resume_by_push ")) last = i.msg;
        // substring(21) drops "track resume_by_push " (21 characters), leaving the JSON of the
        // last such event.
        JSONObject ev = new JSONObject(last.substring(21));
        assertEquals("Gift", ev.getString("push_content"));
        assertEquals("launch", ev.getString("resume_type"));
    }
}
