package com.melteno.common;

public final class R {
    private R() {
    }

    public static final class string {
        public static int ui_progress_waiting = 0x7f120253;

        private string() {
        }
    }
}
