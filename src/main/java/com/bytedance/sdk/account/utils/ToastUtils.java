/*
 * Shows Android toasts from a string resource or literal text, and does nothing when the context
 * is null.
 */
package com.bytedance.sdk.account.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private static final int LENGTH_WITH_ICON = 1500;

    private ToastUtils() {
    }

    public static void showToast(Context context, int resId) {
        // Passing 0 selects Toast.LENGTH_SHORT, so both two-argument forms show a short toast.
        showToast(context, resId, 0);
    }

    public static void showToast(Context context, String text) {
        showToast(context, text, 0);
    }

    public static void showToast(Context context, int resId, int duration) {
        // A null context returns quietly instead of reaching Toast.makeText.
        if (context == null) {
            return;
        }

        Toast.makeText(context, resId, duration).show();
    }

    public static void showToast(Context context, String text, int duration) {
        if (context == null) {
            return;
        }

        Toast.makeText(context, text, duration).show();
    }
}
