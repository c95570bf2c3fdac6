/*
 * Interpolates between two Rect values edge by edge during a rect animation. When built with a
 * reuse rect, it writes into and returns that same instance on every call; otherwise it allocates
 * a new Rect each time.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview.utils;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class RectEvaluator implements TypeEvaluator<Rect> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Rect mRect;

    public RectEvaluator() {
    }

    public RectEvaluator(Rect reuseRect) {
        this.mRect = reuseRect;
    }

    @Override
    public Rect evaluate(float fraction, Rect startValue, Rect endValue) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Float.valueOf(fraction), startValue, endValue}, this, changeQuickRedirect, false, 17103);
        if (proxyResult.isSupported) {
            return (Rect) proxyResult.result;
        }
        // Each edge moves linearly, and the int cast truncates toward zero. At fraction 0.55, left
        // going from 0 to 10 gives 5, and going from 10 to 0 gives 10 + (int)-5.5 = 5.
        int left = startValue.left + ((int) (((float) (endValue.left - startValue.left)) * fraction));
        int top = startValue.top + ((int) (((float) (endValue.top - startValue.top)) * fraction));
        int right = startValue.right + ((int) (((float) (endValue.right - startValue.right)) * fraction));
        int bottom = startValue.bottom + ((int) (((float) (endValue.bottom - startValue.bottom)) * fraction));
        if (this.mRect == null) {
            return new Rect(left, top, right, bottom);
        }
        // Any caller holding an earlier result from this evaluator sees it overwritten here.
        this.mRect.set(left, top, right, bottom);
        return this.mRect;
    }
}
