package com.melteno.gametoolkit;

public final class R {
    private R() {
    }

    public static final class id {
        public static int notification_button = 0x7f0a02f9;
        public static int notification_contentView = 0x7f0a02fa;
        public static int notification_imageView = 0x7f0a02fb;
        public static int notification_paddingRight = 0x7f0a02fe;

        private id() {
        }
    }

    public static final class layout {
        public static int notification = 0x7f0d00d4;

        private layout() {
        }
    }
}
