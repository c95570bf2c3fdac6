package com.bytedance.flutter.frescoadapter;

public final class R {

    private R() {
    }

    public static final class string {
        public static final int app_name = 0x7f130035;
        public static final int just_now = 0x7f1301b2;
        public static final int minutes_ago = 0x7f130214;
        public static final int hours_ago = 0x7f13019f;

        private string() {
        }
    }
}
