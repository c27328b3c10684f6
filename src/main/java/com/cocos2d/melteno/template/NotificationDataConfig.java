/* What SHNotification needs for a push: icons, channel strings, colour and the activity a tap opens. */
package com.cocos2d.melteno.template;

public class NotificationDataConfig {
    public final int largeIconRes, smallIconRes, channelIdRes, colorRes, channelNameRes, iconRes, playIconRes;
    public final Class<?> launchActivity;

    public NotificationDataConfig(int largeIconRes, int smallIconRes, Class<?> launchActivity,
                                  int channelIdRes, int colorRes, int channelNameRes, int iconRes, int playIconRes) {
        this.largeIconRes = largeIconRes;
        this.smallIconRes = smallIconRes;
        this.launchActivity = launchActivity;
        this.channelIdRes = channelIdRes;
        this.colorRes = colorRes;
        this.channelNameRes = channelNameRes;
        this.iconRes = iconRes;
        this.playIconRes = playIconRes;
    }
}
