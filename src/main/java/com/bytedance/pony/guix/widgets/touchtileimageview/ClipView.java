/*
 * A View base that draws subclass content through drawContent, clipped to a rectangle or
 * rounded-rectangle path inside an optional outer visible rectangle, and animates those clips out
 * to the full view. createAnimator stores the start rectangles and radius and returns a 0-to-1
 * ValueAnimator. Each update calls computeAnimation, which interpolates both rectangles toward
 * mViewRect and shrinks the radius, then hands the result to setClipRect. setClipRect sets the
 * flags and shapes that onDraw reads. The caller must start the animator, and nothing changes
 * until onSizeChanged has given the view a non-empty size.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview;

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

import com.bytedance.pony.guix.widgets.touchtileimageview.utils.RectEvaluator;

abstract class ClipView extends View {
    /**
     * Inner clip, used as a plain rectangle or as the base of the rounded path in mClipPath.
     */
    private final RectF mClipRect = new RectF();
    private final Path mClipPath = new Path();

    /**
     * Outer clip, applied before the inner one and only while it differs from mClipRect.
     */
    private final RectF mVisibleClipRect = new RectF();

    private boolean mUseClipRect = false;
    private boolean mUseClipPath = false;
    private boolean mUseVisibleClipRect = false;

    /**
     * Full view bounds (0, 0, width, height). It is the animation target and the rectangle meaning
     * "no clipping", and it stays empty until the first onSizeChanged.
     */
    private final Rect mViewRect = new Rect();

    /**
     * One evaluator for each interpolated rectangle, each built around its own Rect.
     */
    private final RectEvaluator mFromEvaluator = new RectEvaluator(new Rect());
    private final RectEvaluator mVisibleEvaluator = new RectEvaluator(new Rect());

    /**
     * Copies of the animation start state. They stay null until createAnimator runs, and
     * computeAnimation does nothing while they are null.
     */
    private Rect mFromRect;
    private Rect mVisibleFromRect;
    private float mRadius;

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
    final protected void onDraw(Canvas canvas) {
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
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewRect.set(0, 0, getWidth(), getHeight());
    }

    protected abstract void drawContent(Canvas canvas);

    /**
     * If both rectangles equal the full view and the radius is 0, as at fraction 1 of a forward
     * animation, all clipping is switched off. Otherwise the inner and outer clips are rebuilt for
     * this frame.
     */
    private void setClipRect(Rect clipRect, Rect visibleClipRect, float radius) {
        if (clipRect.equals(mViewRect)
                && visibleClipRect.equals(mViewRect)
                && radius == 0) {
            mUseClipRect = false;
            mUseClipPath = false;
            mUseVisibleClipRect = false;
            invalidate();
        } else {
            mClipRect.set(clipRect);
            // A rounded path is built only on API 18 and later with a positive radius. Earlier
            // versions, or a radius of 0, fall back to the plain rectangle clip.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                    && radius > 0) {
                // rewind drops the previous frame's rounded rectangle so that only the current one
                // is clipped.
                mClipPath.rewind();
                mClipPath.addRoundRect(
                        mClipRect,
                        radius,
                        radius,
                        Path.Direction.CCW);

                mUseClipPath = true;
            } else {
                mUseClipRect = true;
                mUseClipPath = false;
            }
            mVisibleClipRect.set(visibleClipRect);
            // The extra outer clip is skipped when it adds nothing, for example when the visible
            // rectangle equals the clip rectangle.
            mUseVisibleClipRect = !mVisibleClipRect.equals(mClipRect);
            invalidate();
        }
    }

    /**
     * At fraction 0 the clips are the start rectangles with the full radius, and at 1 they are
     * mViewRect with radius 0. For example, a radius of 20 at fraction 0.25 gives 20 × 0.75 = 15.
     */
    private void computeAnimation(float fraction) {
        if (mFromRect != null && mVisibleFromRect != null && !mViewRect.isEmpty()) {
            setClipRect(
                    mFromEvaluator.evaluate(fraction, mFromRect, mViewRect),
                    mVisibleEvaluator.evaluate(fraction, mVisibleFromRect, mViewRect),
                    mRadius * (1 - fraction));
        }
    }

    /**
     * Copies both rectangles so later changes by the caller do not affect the animation. With
     * reverse, the animated value v becomes 1 − v, so the clip shrinks from the full view back to
     * the start rectangles. The returned animator has not been started.
     */
    Animator createAnimator(final Rect fromRect, final Rect visibleFromRect, float radius, final boolean reverse) {
        mFromRect = new Rect(fromRect);
        mVisibleFromRect = new Rect(visibleFromRect);
        mRadius = radius;

        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();
                computeAnimation(reverse ? 1 - v : v);
            }
        });
        return animator;
    }

}
