/*
 * Gathers resource IDs from the generated R class of com.puzzle.mergecard under fixed names in
 * com.ixnotia.android. Shared code can then reach the notification layout, icons, strings and
 * remote-config defaults, and the activity class to launch, without importing that R class.
 */
package com.ixnotia.android;

import com.ixnotia.android.colorio.UnityPlayerNativeActivity;

public final class Res {
    /**
     * Activity class to open on launch; GlobalApplication passes it into the notification config.
     */
    public static final Class<?> launchActivityCls = UnityPlayerNativeActivity.class;

    public static final class xml {
        public static final int remote_config_defaults = com.puzzle.mergecard.R.xml.remote_config_defaults;
    }

    public static final class id {
        public static final int notification_contentView = com.puzzle.mergecard.R.id.notification_contentView;
    }

    public static final class layout {
        public static final int notification = com.puzzle.mergecard.R.layout.notification;
    }

    public static final class drawable {
        /**
         * app_icon points at a mipmap resource even though it is grouped under drawable.
         */
        public static final int app_icon = com.puzzle.mergecard.R.mipmap.app_icon;
        public static final int ic_notification_small = com.puzzle.mergecard.R.drawable.ic_notification_small;
    }

    public static final class string {
        public static final int app_name = com.puzzle.mergecard.R.string.app_name;
        public static final int tip_waiting = com.puzzle.mergecard.R.string.tip_waiting;
        public static final int dlg_iab_ok = com.puzzle.mergecard.R.string.dlg_iab_ok;
        public static final int dlg_iab_notice = com.puzzle.mergecard.R.string.dlg_iab_notice;
        public static final int dlg_iab_not_support = com.puzzle.mergecard.R.string.dlg_iab_not_support;
        public static final int default_notification_channel_id = com.puzzle.mergecard.R.string.default_notification_channel_id;
        public static final int default_notification_channel_name = com.puzzle.mergecard.R.string.default_notification_channel_name;
        public static final int ic_color_notification_small = com.puzzle.mergecard.R.string.ic_color_notification_small;
    }
}
