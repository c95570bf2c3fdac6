/*
 * Reads scale, translation and rotation out of a Matrix through its nine-value array, and compares
 * two matrices entry by entry with FloatUtils.isEqual. Each call allocates fresh arrays and leaves
 * the matrix unchanged.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview.utils;

import android.graphics.Matrix;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class MatrixUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static float scaleValue(Matrix m) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{m}, null, changeQuickRedirect, true, 17094);
        if (proxyResult.isSupported) {
            return ((Float) proxyResult.result).floatValue();
        }
        float[] values = new float[9];
        m.getValues(values);
        // Returns the length of the transformed x axis, so rotation does not change it. For
        // example, a scale of 2 rotated 90 degrees has MSCALE_X 0 and MSKEW_Y 2, which gives 2.
        return (float) Math.sqrt((double) ((values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X]) + (values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y])));
    }

    public static float[] translateValue(Matrix m) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{m}, null, changeQuickRedirect, true, 17091);
        if (proxyResult.isSupported) {
            return (float[]) proxyResult.result;
        }
        float[] values = new float[9];
        m.getValues(values);
        // Returns a new two-element array holding x, then y.
        return new float[]{values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]};
    }

    public static float rotateValue(Matrix m) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{m}, null, changeQuickRedirect, true, 17093);
        if (proxyResult.isSupported) {
            return ((Float) proxyResult.result).floatValue();
        }
        float[] values = new float[9];
        m.getValues(values);
        // 57.2957... is 180/pi, which converts radians to degrees; Math.round then gives a whole
        // number of degrees.
        return (float) Math.round(Math.atan2((double) values[Matrix.MSKEW_X], (double) values[Matrix.MSCALE_X]) * 57.29577951308232d);
    }

    public static boolean isEqual(Matrix m1, Matrix m2) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{m1, m2}, null, changeQuickRedirect, true, 17092);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        float[] values1 = new float[9];
        m1.getValues(values1);
        float[] values2 = new float[9];
        m2.getValues(values2);
        // All nine entries are compared with the 1.0 tolerance, including the perspective row, and
        // the first mismatch returns false.
        for (int i = 0; i < values1.length; i++) {
            if (FloatUtils.isEqual(values1[i], values2[i]) == false) {
                return false;
            }
        }
        return true;
    }
}
