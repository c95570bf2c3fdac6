/*
 * Shows one centered toast at a time from any context, turning resource ids into strings and
 * drawables. It sends the toast to the platform Toast on MIUI or Flyme and to SuperToast
 * elsewhere. Every overload ends in the four-argument showToastWithDuration, which cancels the
 * previous toast of the same kind before replacing the static reference, and cancel dismisses
 * whichever toasts are held.
 */
package com.ss.android.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.Toast;

import com.bytedance.common.utility.DeviceUtils;
import com.ss.android.common.ui.view.SuperToast;

public class ToastUtils {

    private static Toast mSysToast;
    private static SuperToast mToast;

    /**
     * Passed as a raw duration by the resource and drawable overloads, including
     * showToast(context, resId), which passes icon 0 and still gets 1500 rather than LENGTH_SHORT.
     */
    private static final int LENGTH_WITH_ICON = 1500;

    private ToastUtils() {
    }

    public static void showToast(final Context paramContext, int resId) {
        showToast(paramContext, resId, 0);
    }

    public static void showToast(final Context paramContext, String message) {
        showToastWithDuration(paramContext, message, Toast.LENGTH_SHORT);
    }

    public static void showToast(final Context paramContext, int resId, int icon) {
        showToast(paramContext, resId, icon, LENGTH_WITH_ICON);
    }

    public static void showToast(final Context paramContext, int resId, int icon, int duration) {
        if (paramContext == null) {
            return;
        }

        // A resId of 0 or below gives an empty message without a resource lookup; in the same way,
        // an icon id of 0 or below means no drawable.
        String message = resId > 0 ? paramContext.getString(resId) : "";
        Drawable drawable = icon > 0 ? paramContext.getResources().getDrawable(icon) : null;
        showToastWithDuration(paramContext, message, drawable, duration);
    }

    public static void showToast(final Context paramContext, String message, Drawable icon) {
        showToastWithDuration(paramContext, message, icon, LENGTH_WITH_ICON);
    }

    public static void showLongToast(final Context paramContext, int resId) {
        if (paramContext == null) {
            return;
        }
        String message = resId > 0 ? paramContext.getString(resId) : "";
        showLongToast(paramContext, message);
    }

    public static void showLongToast(final Context paramContext, String message) {
        showToastWithDuration(paramContext, message, Toast.LENGTH_LONG);
    }

    public static void showToastWithDuration(final Context paramContext, final String message, int duration) {
        showToastWithDuration(paramContext, message, null, duration);
    }

    public static void showToastWithDuration(final Context paramContext, final String message, Drawable icon, int duration) {
        if (paramContext == null) {
            return;
        }
        // The application context is used so the static toast fields hold no Activity.
        Context context = paramContext.getApplicationContext();
        // The icon is dropped on the MIUI and Flyme path, because the platform Toast is given only
        // text.
        if (DeviceUtils.isMiui() || DeviceUtils.isFlyme()) {
            if (mSysToast != null) {
                mSysToast.cancel();
            }
            mSysToast = Toast.makeText(context, message, duration);
            mSysToast.setGravity(Gravity.CENTER, 0, 0);
            mSysToast.show();
        } else {
            if (mToast != null) {
                mToast.cancel();
            }
            mToast = SuperToast.makeText(context, message, duration);
            mToast.setGravity(Gravity.CENTER);
            mToast.setIcon(icon);
            mToast.show();
        }
    }

    public static void cancel() {
        if (mSysToast != null) {
            mSysToast.cancel();
        }
        if (mToast != null) {
            mToast.cancel();
        }
    }

}
