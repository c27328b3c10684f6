/* Keeps the notification config that the app gives at start, for SHNotification. */
package com.cocos2d.melteno.template;

public class GameToolkit {
    static NotificationDataConfig sConfig;

    public static void init(NotificationDataConfig config) {
        sConfig = config;
    }
}
