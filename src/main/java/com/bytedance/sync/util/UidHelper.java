package com.bytedance.sync.util;

import android.text.TextUtils;

public final class UidHelper {
    private UidHelper() {
    }

    /** Whether two user ids name the same user; an empty id and "0" both mean no user. */
    public static boolean isSameUser(String uid1, String uid2) {
        return TextUtils.equals(normalize(uid1), normalize(uid2));
    }

    private static String normalize(String uid) {
        return TextUtils.isEmpty(uid) ? "0" : uid;
    }
}
