package com.bytedance.flutter.imageprotocol;

public final class R {

    private R() {
    }

    public static final class string {
        public static final int app_name = 0x7f130035;

        private string() {
        }
    }
}
