/*
 * Push notifications on the default channel, built from GameToolkit's config. Tapping one opens the
 * launch activity with the push body as an extra, which getContent reads back.
 */
package com.cocos2d.melteno.template;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.zenbevio.melteno.Permissions;

public class SHNotification {
    /**
     * Key of the intent extra that holds the push body; showNotificationRemote writes it and
     * getContent reads it.
     */
    static final String EXTRA_CONTENT = "push_content";

    /**
     * Does nothing below Android O, where channels do not exist. GameToolkit.init must have run
     * first, because the channel id and name strings are read from its config here.
     */
    public static void createNotificationDefaultChannel(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationDataConfig c = GameToolkit.sConfig;
        context.getSystemService(NotificationManager.class).createNotificationChannel(
                new NotificationChannel(context.getString(c.channelIdRes),
                        context.getString(c.channelNameRes), NotificationManager.IMPORTANCE_DEFAULT));
    }

    // id is the notification's id: a later push with the same id replaces it.
    public static void showNotificationRemote(Context context, String body, String title, int id) {
        NotificationDataConfig c = GameToolkit.sConfig;
        // The channel is created each time, so it exists before notify on Android O and later.
        createNotificationDefaultChannel(context);
        Intent intent = new Intent(context, c.launchActivity).putExtra(EXTRA_CONTENT, body)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The request code is id, so each notification id gets its own pending intent. With
        // FLAG_UPDATE_CURRENT, a repeated id replaces the earlier extra with the new body.
        PendingIntent tap = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The platform builder: NotificationCompat's large icon needs androidx.versionedparcelable.
        Notification.Builder b = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, context.getString(c.channelIdRes)) : new Notification.Builder(context);
        // Color.parseColor reads the colour resource as a string such as #RRGGBB. setAutoCancel
        // removes the notification once it is tapped.
        b.setSmallIcon(c.smallIconRes)
                .setColor(Color.parseColor(context.getString(c.colorRes)))
                .setLargeIcon(Icon.createWithResource(context, c.largeIconRes))
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(tap)
                .setAutoCancel(true);
        context.getSystemService(NotificationManager.class).notify(id, b.build());
    }

    /**
     * Returns null when the intent carries no such extra, for example a normal launch.
     */
    public static String getContent(Intent intent) {
        return intent.getStringExtra(EXTRA_CONTENT);
    }

    public static boolean isNotificationSysOn(Context context) {
        return Permissions.isNotificationSysOn(context);
    }
}
