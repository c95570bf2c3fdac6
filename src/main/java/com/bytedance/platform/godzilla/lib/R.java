package com.bytedance.platform.godzilla.lib;

public final class R {
    private R() {
        // no instance
    }

    public static final class string {
        public static final int app_name = 2131951669;

        private string() {
            // no instance
        }
    }
}
