/*
 * Supplies a shared half-brightness color filter for night display and a test of whether two
 * colors are close in RGB space.
 */
package com.ss.android.common.util;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;

import com.bytedance.common.utility.Logger;

public final class UiUtils {

    public final static String TAG = "UiUtils";
    private final static double COLOR_MAX = 120;

    private final static float CF_bright = 0;
    private final static float CF_contr = 0.5f;

    /**
     * The matrix multiplies red, green and blue by 0.5 with no offset and leaves alpha unchanged,
     * so white becomes mid-grey.
     */
    private static final ColorFilter mNightColorFilter = new ColorMatrixColorFilter(new float[]{
            CF_contr, 0, 0, 0, CF_bright,
            0, CF_contr, 0, 0, CF_bright,
            0, 0, CF_contr, 0, CF_bright,
            0, 0, 0, 1, 0
    });

    public static ColorFilter getNightColorFilter() {
        return mNightColorFilter;
    }


    public static boolean isColorSimilar(int color1, int color2) {
        if (color1 == color2) {
            return true;
        }
        color1 |= 0xFF000000;
        color2 |= 0xFF000000;
        int r1 = Color.red(color1);
        int r2 = Color.red(color2);
        int g1 = Color.green(color1);
        int g2 = Color.green(color2);
        int b1 = Color.blue(color1);
        int b2 = Color.blue(color2);
        // Euclidean RGB distance with alpha ignored: black against (100,0,0) gives 100 and counts
        // as similar, while against (100,100,0) it gives about 141.4 and does not.
        double d = Math.sqrt((r1 - r2) * (r1 - r2) + (g1 - g2) * (g1 - g2) + (b1 - b2) * (b1 - b2));
        Logger.d(TAG, "value:" + d);
        return d < COLOR_MAX;
    }
}
