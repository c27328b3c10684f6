/*
 * Checks and requests Android runtime permissions, translating two names by API level.
 * WRITE_EXTERNAL_STORAGE becomes the image and video media permissions when both the device and
 * the target SDK are at 33 or higher. Below 33, POST_NOTIFICATIONS becomes a check of the
 * notification settings plus creation of the default channel. Requests go out through
 * ActivityCompat tagged with REQUEST_CODE, and onRequestPermissionsResult turns the matching
 * result into a JSON string for the registered PermissionCallback listeners. goSettings opens the
 * system details page for this app.
 */
package com.zenbevio.melteno;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import com.cocos2d.melteno.template.SHNotification;
import com.melteno.common.AppContext;
import com.melteno.common.Event;
import com.melteno.common.UserPrefs;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class Permissions {
    /**
     * Tags every request made here; onRequestPermissionsResult ignores results that carry any
     * other code.
     */
    public static final int REQUEST_CODE = 201119;
    public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String READ_MEDIA_IMAGES = Manifest.permission.READ_MEDIA_IMAGES;
    public static final String READ_MEDIA_VIDEO = Manifest.permission.READ_MEDIA_VIDEO;
    public static final String POST_NOTIFICATIONS = Manifest.permission.POST_NOTIFICATIONS;

    private static final Event<PermissionCallback> event = new Event<>();

    /**
     * Notifications count as on only if they are enabled for the app and, on Android 8 and later,
     * the "default_channel" channel is either missing or has any importance other than none.
     */
    public static boolean isNotificationSysOn(Context context) {
        boolean areNotificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        if (!areNotificationsEnabled)
            return false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = notificationManager.getNotificationChannel("default_channel");
            return channel == null || channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
        } else {
            return true;
        }
    }

    public static boolean hasPermission(String permission) {

        Context context = AppContext.getContext().getApplicationContext();

        // Storage is judged by the media pair only when both the device and the app target are at
        // API 33 or higher. If either is lower, the plain WRITE_EXTERNAL_STORAGE check in the last
        // branch applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                permission.equals(WRITE_EXTERNAL_STORAGE) &&
                context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            return context.checkCallingOrSelfPermission(READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED &&
                    context.checkCallingOrSelfPermission(READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU &&
                permission.equals(POST_NOTIFICATIONS)) {
            // Before Android 13 there is no runtime notification permission; check the system setting
            return isNotificationSysOn(context);
        } else {
            // Any other permission, including POST_NOTIFICATIONS on API 33 and later, is a direct
            // grant check.
            return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
    }

    public static void requestPermissions(final String[] permission) {
        if (permission == null || permission.length == 0) return;

        Activity activity = AppContext.getInstance().getActivity();
        // Copied into an ArrayList because the list from Arrays.asList cannot grow or shrink, and
        // entries are removed and added below.
        ArrayList<String> array = new ArrayList<>(Arrays.asList(permission));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (array.contains(POST_NOTIFICATIONS) || array.contains(WRITE_EXTERNAL_STORAGE)) {
                // For an app targeting below 33, the default channel is created in place of
                // requesting POST_NOTIFICATIONS, and WRITE_EXTERNAL_STORAGE is left unchanged.
                if (activity.getApplicationContext().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.TIRAMISU) {
                    SHNotification.createNotificationDefaultChannel(activity);
                    array.remove(POST_NOTIFICATIONS);
                } else {
                    if (array.contains(WRITE_EXTERNAL_STORAGE)) {
                        // With targetSdkVersion 33+, storage access is requested as media permissions
                        array.remove(WRITE_EXTERNAL_STORAGE);
                        array.add(READ_MEDIA_IMAGES);
                        array.add(READ_MEDIA_VIDEO);
                    }
                }
            }
        } else {
            if (array.contains(POST_NOTIFICATIONS)) {
                SHNotification.createNotificationDefaultChannel(activity);
                array.remove(POST_NOTIFICATIONS);
            }
        }

        // When every entry has been removed, e.g. only POST_NOTIFICATIONS on Android 12, no
        // request is made and listeners receive no result.
        if (array.size() > 0) {
            ActivityCompat.requestPermissions(activity, array.toArray(new String[array.size()]), REQUEST_CODE);
        }
    }

    /**
     * Asks for POST_NOTIFICATIONS at most once on API 33 and later. The permission name itself is
     * the UserPrefs key, and it is set just before the request, whatever the user then answers. A
     * context that is not an Activity returns before the key is set, so a later call can still
     * ask.
     */
    public static void requestNotificationPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return;

        if (UserPrefs.contains(Manifest.permission.POST_NOTIFICATIONS)) return;

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED)
        {
            Activity activity = null;
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
            if (activity == null) return;

            UserPrefs.setBoolForKey(Manifest.permission.POST_NOTIFICATIONS, true);
            // Request POST_NOTIFICATIONS permission
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_CODE);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            // Maps each permission name to its grant result, PERMISSION_GRANTED or
            // PERMISSION_DENIED from PackageManager; an empty request yields "{}".
            JSONObject object = new JSONObject();
            for (int i=0; i < permission.length; i++) {
                try {
                    object.put(permission[i], grantResults[i]);
                    // Media results are also copied under WRITE_EXTERNAL_STORAGE, so a caller that
                    // asked for storage finds its own key. If images and video differ, whichever
                    // comes later in the array wins.
                    if (permission[i].equals(READ_MEDIA_IMAGES) || permission[i].equals(READ_MEDIA_VIDEO)) {
                        object.put(WRITE_EXTERNAL_STORAGE, grantResults[i]);
                    }
                } catch (JSONException ignored) {

                }
            }
            event.notifyListeners((listener) -> {
                listener.onRequestResultCallback(object.toString());
            });
        }
    }

    /**
     * Accepts a comma-separated list. Entries are not trimmed, so "a, b" passes " b" with a
     * leading space.
     */
    public static void requestPermissions(final String permission) {
        AppContext.run(()-> {
            requestPermissions(permission.split(","));
        });
    }

    public static void goSettings() {
        AppContext.run(()-> {
            Activity activity = AppContext.getInstance().getActivity();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, intent);
        });
    }

    public static void addListener(final PermissionCallback listener) {
        event.addListener(listener);
    }

    public static void removeListener(final PermissionCallback listener) {
        event.removeListener(listener);
    }

    /**
     * Logs the call, then starts the activity unless the intent is null.
     */
    public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
