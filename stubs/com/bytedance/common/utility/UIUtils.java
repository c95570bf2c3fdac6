// Stand-in for the outside UI utility (com.bytedance.common.utility.UIUtils): view geometry
// helpers. Other developers add the members their callers use.
package com.bytedance.common.utility;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.widget.Toast;

public final class UIUtils {
    private UIUtils() {
    }

    /**
     * Position {x, y} of view's top-left corner in ancestor's coordinates, taking scrolling and
     * translation of the views in between into account; null when ancestor does not contain view.
     */
    public static int[] getLocationInAncestor(View view, View ancestor) {
        if (view == null || ancestor == null) {
            return null;
        }
        float x = 0f;
        float y = 0f;
        View current = view;
        while (current != ancestor) {
            x += current.getLeft() + current.getTranslationX();
            y += current.getTop() + current.getTranslationY();
            ViewParent parent = current.getParent();
            if (!(parent instanceof View)) {
                return null;
            }
            current = (View) parent;
            x -= current.getScrollX();
            y -= current.getScrollY();
        }
        return new int[]{(int) x, (int) y};
    }

    /** dp to px on the context's display. */
    public static float dip2Px(Context context, float dipValue) {
        return dipValue * context.getResources().getDisplayMetrics().density;
    }

    /** Width of the display in px. */
    public static int getScreenWidth(Context context) {
        return context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Height of the display in px. */
    public static int getScreenHeight(Context context) {
        return context == null ? 0 : context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Shows the text as a short toast; the plain toast has no place for the icon. */
    public static void displayToastWithIcon(Context context, int iconRes, int textRes) {
        if (context != null) {
            Toast.makeText(context, textRes, Toast.LENGTH_SHORT).show();
        }
    }

    public static void displayToast(Context context, int textRes) {
        if (context != null) {
            Toast.makeText(context, textRes, Toast.LENGTH_SHORT).show();
        }
    }

    public static void displayToast(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void setViewVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
