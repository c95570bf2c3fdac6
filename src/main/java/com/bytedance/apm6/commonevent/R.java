package com.bytedance.apm6.commonevent;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f130035; // 2131951669
        public static final int hours_ago = 0x7f13019f; // 2131952031
        public static final int just_now = 0x7f1301b2; // 2131952050
        public static final int minutes_ago = 0x7f130214; // 2131952148
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int mohist_utility_large_pad_min_height = 0x7f070411; // 2131166225
        public static final int mohist_utility_large_pad_min_width = 0x7f070412; // 2131166226
    }
}
