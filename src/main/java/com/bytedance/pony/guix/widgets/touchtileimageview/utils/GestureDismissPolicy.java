/*
 * Base class for policies that turn a pull-down dismiss gesture into alpha, scale and exit
 * decisions. Its inputs are the drag percent, the velocity, and the origin and current image
 * rects. Subclasses must supply getAlphaValue. The defaults keep scale at 1.0, report -1.0 as the
 * minimum scale and never allow exit. Each policy is tied to the matrix given at construction.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview.utils;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.bytedance.pony.guix.widgets.touchtileimageview.PullDownToDismissStyle;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public abstract class GestureDismissPolicy {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Matrix matrix;

    public float getScaleValue(float alpha, float percent, RectF originRectF, RectF matrixRectF, float velocity) {
        return 1.0f;
    }

    public float getMinScaleValue(RectF originRectF, RectF matrixRectF) {
        return -1.0f;
    }

    public boolean canExit(PullDownToDismissStyle pullDownStyle, float percent, RectF originRectF, RectF matrixRectF, float velocity) {
        return false;
    }

    public abstract float getAlphaValue(float alpha, float percent, RectF originRectF, RectF matrixRectF, float velocity);

    public GestureDismissPolicy(Matrix matrix) {
        this.matrix = matrix;
    }

    public boolean isSupport(Matrix matrix) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{matrix}, this, changeQuickRedirect, false, 17085);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Uses MatrixUtils.isEqual, so each of the nine entries only has to be within 1.0; scales
        // of 1.0 and 1.8 still match.
        return MatrixUtils.isEqual(this.matrix, matrix);
    }
}
