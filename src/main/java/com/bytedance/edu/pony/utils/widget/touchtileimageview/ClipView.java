/*
 * Draws a subclass's content, via the abstract drawContent, under up to two nested clips: an outer
 * visible rect and an inner rect or rounded-corner path. setClipRect decides which clips are
 * active and then invalidates. onSizeChanged records the view bounds, and the animated rects move
 * toward those bounds. createClipAnimator stores the start rects and radius, then returns a
 * ValueAnimator whose updates call computeAnimation, which feeds interpolated rects and a
 * shrinking radius into setClipRect. Animation frames have no effect until onSizeChanged has given
 * the view a non-empty size.
 */
package com.bytedance.edu.pony.utils.widget.touchtileimageview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.bytedance.edu.pony.utils.widget.touchtileimageview.utils.RectEvaluator;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public abstract class ClipView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Plain rect clip, also used as the bounds of the rounded path when a radius applies.
     */
    private final RectF mClipRect = new RectF();
    private final Path mClipPath = new Path();
    /**
     * Outer clip, applied around the inner clip and enabled only when it differs from mClipRect.
     */
    private final RectF mVisibleClipRect = new RectF();

    private boolean mUseClipRect = false;
    private boolean mUseClipPath = false;
    private boolean mUseVisibleClipRect = false;

    private float mRadius;

    /**
     * View bounds (0, 0, width, height); clip and visible rects equal to this with zero radius
     * turn all clipping off.
     */
    private final Rect mViewRect = new Rect();
    /**
     * Start rects copied in createClipAnimator; while either is null, computeAnimation does
     * nothing.
     */
    private Rect mFromRect;
    private Rect mVisibleFromRect;
    private final RectEvaluator mFromEvaluator = new RectEvaluator(new Rect());
    private final RectEvaluator mVisibleEvaluator = new RectEvaluator(new Rect());

    public ClipView(Context context) {
        super(context);
    }

    public ClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ClipView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // When PatchProxy reports the call as supported, the method returns without drawing.
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 16570).isSupported) {
            return;
        }
        // Every save is paired with a restore, so no clip carries over to later drawing. The path
        // is checked before the rect because setClipRect can leave mUseClipRect set while it
        // enables the path.
        if (mUseVisibleClipRect) {
            canvas.save();
            canvas.clipRect(mVisibleClipRect);
            if (mUseClipPath) {
                canvas.save();
                canvas.clipPath(mClipPath);
                drawContent(canvas);
                canvas.restore();
            } else if (mUseClipRect) {
                canvas.save();
                canvas.clipRect(mClipRect);
                drawContent(canvas);
                canvas.restore();
            } else {
                drawContent(canvas);
            }
            canvas.restore();
        } else {
            if (mUseClipPath) {
                canvas.save();
                canvas.clipPath(mClipPath);
                drawContent(canvas);
                canvas.restore();
            } else if (mUseClipRect) {
                canvas.save();
                canvas.clipRect(mClipRect);
                drawContent(canvas);
                canvas.restore();
            } else {
                drawContent(canvas);
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.proxy(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 16569).isSupported) {
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        // Uses getWidth()/getHeight() rather than w/h, anchored at the origin.
        mViewRect.set(0, 0, getWidth(), getHeight());
    }

    private void setClipRect(Rect clip, Rect visible, float radius) {
        if (PatchProxy.proxy(new Object[]{clip, visible, new Float(radius)}, this, changeQuickRedirect, false, 16566).isSupported) {
            return;
        }
        // The clip covers the whole view with square corners, so all clipping is disabled instead
        // of clipping to the full bounds.
        if (clip.equals(mViewRect) && visible.equals(mViewRect) && radius == 0.0f) {
            mUseClipRect = false;
            mUseClipPath = false;
            mUseVisibleClipRect = false;
            invalidate();
        } else {
            mClipRect.set(clip);
            // A rounded path is used only on API 18 and above with a positive radius; otherwise
            // the plain rect clip is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && radius > 0.0f) {
                mClipPath.rewind();
                mClipPath.addRoundRect(mClipRect, radius, radius, Path.Direction.CCW);
                mUseClipPath = true;
            } else {
                mUseClipRect = true;
                mUseClipPath = false;
            }
            mVisibleClipRect.set(visible);
            // For example, clip (10,10,90,90) with visible (0,0,100,100) enables the outer clip,
            // while an identical visible rect skips it.
            mUseVisibleClipRect = !mVisibleClipRect.equals(mClipRect);
            invalidate();
        }
    }

    private void computeAnimation(float fraction) {
        if (PatchProxy.proxy(new Object[]{new Float(fraction)}, this, changeQuickRedirect, false, 16571).isSupported) {
            return;
        }
        // Interpolated rects need a sized view to move toward.
        if (mFromRect != null && mVisibleFromRect != null && !mViewRect.isEmpty()) {
            // The radius shrinks linearly: with mRadius 20 and fraction 0.25 it is 15, and at
            // fraction 1 it is 0.
            setClipRect(mFromEvaluator.evaluate(fraction, mFromRect, mViewRect),
                    mVisibleEvaluator.evaluate(fraction, mVisibleFromRect, mViewRect),
                    mRadius * (1.0f - fraction));
        }
    }

    Animator createClipAnimator(final Rect from, final Rect visibleFrom,
                                final float radius, final boolean reverse) {
        Object[] objArr = new Object[4];
        objArr[0] = from;
        objArr[1] = visibleFrom;
        objArr[2] = Float.valueOf(radius);
        objArr[3] = reverse ? (byte) 1 : (byte) 0;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 16568);
        if (proxy.isSupported) {
            return (Animator) proxy.result;
        }
        // Copies are kept, so the caller's rects can change later without affecting the animation.
        mFromRect = new Rect(from);
        mVisibleFromRect = new Rect(visibleFrom);
        mRadius = radius;
        // The animator is returned unstarted; the caller must start it.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 16565).isSupported) {
                    return;
                }
                float t = ((Float) animation.getAnimatedValue()).floatValue();
                // With reverse, t 0.3 becomes fraction 0.7, so the clip runs from the view bounds
                // back toward the start rects.
                ClipView.this.computeAnimation(reverse ? 1.0f - t : t);
            }
        });
        return valueAnimator;
    }

    /**
     * Called from onDraw with the active clips already applied to the canvas.
     */
    public abstract void drawContent(Canvas canvas);
}
