/*
 * Provides pan, pinch-zoom, fling, double-tap zoom switching and pull-, scale- or swipe-to-dismiss
 * for an image whose placement is a Matrix kept by the base view. init wires an AppGestureDetector
 * whose callbacks go through static forwarders into scrollIfNeeded, scaleIfNeeded, flingIfNeeded,
 * switchToNextMatrix and restore. A gesture's dismiss state (mGestureDismissPolicy,
 * mPullDownToDismissByScroll, mScaleToDismissByScale, the pulled distance and the last scale
 * focus) builds up while scrolling or scaling. onFingerUp takes a copy of that state, clears it,
 * and hands the copy to restore, which either exits through the callback or animates the matrix
 * back into bounds. ViewFlinger turns OverScroller flings and spring-backs into per-frame
 * translateImage calls, and PullToDismissGestureOperator decides once per gesture whether a drag
 * is a vertical pull.
 */
package com.bytedance.edu.pony.utils.widget.touchtileimageview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewConfigurationCompat;

import com.bytedance.edu.pony.utils.widget.touchtileimageview.gesture.AppGestureDetector;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.gesture.ScaleGestureDetectorCompat;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.utils.FloatUtils;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.utils.GestureDismissPolicy;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.utils.MatrixEvaluator;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.utils.MatrixUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TouchTileImageView extends TouchBaseImageView {
    /**
     * These are dp values. init multiplies the same numbers by the screen density to get
     * mSwipeFlingDistance and mSwipeMinimumVelocity, so at density 3 the distance is 75 px and the
     * velocity 1200 px/s.
     */
    public static final int MIN_DISTANCE_FOR_FLING = 25;
    public static final int MIN_FLING_VELOCITY = 400;
    public static final String TAG = "TouchTileImageView";
    public AppGestureDetector mGestureDetector;
    /**
     * The dismiss policy picked for the current gesture, by a pull in scrollIfNeeded or by
     * shrinking in scaleIfNeeded. While it is non-null it also overrides getMinScaleValue.
     * resetGestureDetectorState clears it at the end of each gesture.
     */
    public GestureDismissPolicy mGestureDismissPolicy;
    /**
     * Both velocities come from ViewConfiguration in init. flingIfNeeded drops any axis whose
     * speed is below mMinFlingVelocity.
     */
    public int mMaxFlingVelocity;
    public int mMinFlingVelocity;
    public TouchTileImageView.PullToDismissGestureOperator mPullToDismissGestureOperator;
    public int mSwipeFlingDistance;
    public int mSwipeMinimumVelocity;
    public float mTouchSlop;
    public TouchTileImageView.ViewFlinger mViewFlinger;
    /**
     * Becomes true once any move event in the gesture carries more than one pointer, and stays
     * true until the gesture resets. After that scrollIfNeeded pans freely without edge clamping,
     * and onScroll no longer hands touches back to the parent.
     */
    public boolean mCanScrollByOnePoint = false;
    /**
     * While the switch animator or the restore animator is running, the other gesture paths check
     * it and skip their work, so two matrix animations never fight. reset and cancelAnimators end
     * both animators.
     */
    public ValueAnimator mSwitchAnimator = null;
    public Animator mRestoreAnimator = null;
    public PullDownToDismissStyle mPullDownToDismissStyle;
    public boolean mScaleToDismissEnabled;
    /**
     * These flags say which dismiss gesture is active. Either one blocks flings, and
     * mPullDownToDismissByScroll also blocks pinch scaling.
     */
    public boolean mPullDownToDismissByScroll;
    public boolean mScaleToDismissByScale;
    /**
     * The vertical distance summed from each scroll step after a pull starts. It drives the
     * policy's scale and alpha, and restore passes it to canExit.
     */
    public float mPullToDismissTotalDistance;
    /**
     * Holds the last alpha sent to the callback. Both alpha animators start from this value, so a
     * fade continues from wherever the dismiss gesture left it.
     */
    public float mPullDownToDismissAlpha;
    /**
     * The last pinch focus. restore uses it as the pivot when it scales an image back down from
     * above the maximum scale.
     */
    public float mPreviousFocusX;
    public float mPreviousFocusY;
    public boolean mBounceFlingEffect;
    public boolean mBounceEdgeEffect;
    public boolean mBounceScaleEffect;
    /**
     * A value of -1 means no scale has been recorded yet. scaleIfNeeded compares each new scale
     * with this one to decide whether to fire onScaleLarge.
     */
    public float lastImageScale;
    /**
     * All three constructors set the same field defaults and then call init. A new default must be
     * added to each of them, or one way of creating the view will start from a different state.
     */
    public TouchTileImageView(Context context) {
        super(context);
        this.mPullDownToDismissStyle = PullDownToDismissStyle.None;
        this.mScaleToDismissEnabled = false;
        this.mPullDownToDismissByScroll = false;
        this.mScaleToDismissByScale = false;
        this.mPullToDismissTotalDistance = 0.0F;
        this.mPullDownToDismissAlpha = 1.0F;
        this.mPreviousFocusX = 0.0F;
        this.mPreviousFocusY = 0.0F;
        this.mBounceFlingEffect = false;
        this.mBounceEdgeEffect = false;
        this.mBounceScaleEffect = false;
        this.lastImageScale = -1.0F;
        this.init();
    }

    /**
     * This static forwarder lets the anonymous detector callback reach the private check. The
     * other static helpers in this class do the same job for their private methods.
     */
    public static boolean canUseGestureFor(TouchTileImageView view) {
        return view.canUseGesture();
    }

    /**
     * Reports the background alpha to the callback, when there is one. It always records the
     * value, so a later fade starts from it even when no callback is set.
     */
    private void alphaBackgroundIfNeeded(float alpha) {
        if (this.mCallback != null) {
            this.mCallback.onAlpha(alpha);
        }

        this.mPullDownToDismissAlpha = alpha;
    }

    public static GestureDismissPolicy findTargetGestureDismissPolicyFor(TouchTileImageView view) {
        return view.findTargetGestureDismissPolicy();
    }

    public static boolean awakenScrollBarsFor(TouchTileImageView view) {
        return view.awakenScrollBars();
    }

    /**
     * Gestures need a base display rect, because flinging, restoring and switching all map or
     * measure against it. onDown returns false while it is null.
     */
    private boolean canUseGesture() {
        return this.getBaseOriginDisplayRect() != null;
    }

    /**
     * Converts using the display density. For example, 20 dp at density 2.0 gives 40 px, and
     * callers truncate the result to an int.
     */
    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getResources().getDisplayMetrics());
    }

    /**
     * Array order acts as priority: the first non-null policy whose isSupport accepts the current
     * matrix wins. A null array, or no matching policy, gives null, and then no pull-to-dismiss
     * starts.
     */
    private GestureDismissPolicy findTargetGestureDismissPolicy() {
        GestureDismissPolicy[] policies = this.mMatrixProvider.getPullToDismissPolicy();
        if (policies != null) {
            Matrix currentMatrix = this.getCurrentDisplayMatrix();
            int length = policies.length;
            int index = 0;

            while(index < length) {
                GestureDismissPolicy policy = policies[index];
                if (policy != null && policy.isSupport(currentMatrix)) {
                    return policy;
                }

                ++index;
            }
        }

        return null;
    }

    /**
     * A fling is ignored while a restore animation runs or while a pull or scale dismiss is
     * active. Otherwise it flings each axis that can scroll, springs back edges that show a gap,
     * centres an axis that is smaller than the view, and falls back to the swipe-to-dismiss check
     * when nothing moves.
     */
    private void flingIfNeeded(float velocityX, final float velocityY, final float distanceX, final float distanceY) {
        Animator restoreAnimator = this.mRestoreAnimator;
        if (restoreAnimator == null || !restoreAnimator.isRunning()) {
            if (!this.mPullDownToDismissByScroll) {
                if (!this.mScaleToDismissByScale) {
                    // Exits when a fast vertical swipe happens while the image shows one of the swipe-to-dismiss matrices
                    final Runnable swipeToDismissCheck = new Runnable() {
                        public void run() {
                            // The swipe must be mainly vertical, longer than mSwipeFlingDistance,
                            // and faster than mSwipeMinimumVelocity. At density 2 that means more
                            // than 50 px of travel and more than 800 px/s.
                            if (Math.abs(distanceY) > Math.abs(distanceX) && Math.abs(distanceY) > TouchTileImageView.this.mSwipeFlingDistance && Math.abs(velocityY) > TouchTileImageView.this.mSwipeMinimumVelocity) {
                                Matrix currentMatrix = TouchTileImageView.this.getCurrentDisplayMatrix();
                                Matrix[] dismissMatrices = TouchTileImageView.this.mMatrixProvider.getSwipeToDismissMatrix(TouchTileImageView.this.getImageRotateDegrees());
                                if (dismissMatrices != null) {
                                    boolean matched = false;

                                    for(int index = 0; index < dismissMatrices.length; ++index) {
                                        // The current matrix must match one of the provider's
                                        // swipe-to-dismiss matrices for the current rotation. An
                                        // image that the user has panned or zoomed off those
                                        // matrices cannot be swiped away.
                                        if (MatrixUtils.isEqual(currentMatrix, dismissMatrices[index])) {
                                            matched = true;
                                            break;
                                        }
                                    }

                                    // An exit happens only when the callback's onExit returns
                                    // true. After that the detector drops every further touch
                                    // event permanently, so the view stops reacting while it is
                                    // being dismissed.
                                    if (matched && TouchTileImageView.this.mCallback != null && TouchTileImageView.this.mCallback.onExit()) {
                                        TouchTileImageView.this.mGestureDetector.cancelAllTouchEventForever();
                                        return;
                                    }
                                }
                            }

                        }
                    };
                    boolean canScrollX;
                    // canScrollHorizontally probes getTranslationX with a one-pixel move. An axis
                    // with less than one pixel of overflow therefore counts as not scrollable, and
                    // its velocity is dropped.
                    if (!this.canScrollHorizontally(1) && !this.canScrollHorizontally(-1)) {
                        canScrollX = false;
                    } else {
                        canScrollX = true;
                    }

                    boolean canScrollY;
                    if (!this.canScrollVertically(1) && !this.canScrollVertically(-1)) {
                        canScrollY = false;
                    } else {
                        canScrollY = true;
                    }

                    float flingVelocityX;
                    // Velocities below the system minimum fling speed, and velocities on axes that
                    // cannot scroll, become 0 and do not fling.
                    if (!canScrollX || Math.abs(velocityX) < this.mMinFlingVelocity) {
                        flingVelocityX = 0.0F;
                    } else {
                        flingVelocityX = velocityX;
                    }

                    float flingVelocityY;
                    if (!canScrollY || Math.abs(velocityY) < this.mMinFlingVelocity) {
                        flingVelocityY = 0.0F;
                    } else {
                        flingVelocityY = velocityY;
                    }

                    // If neither axis has a usable velocity, the gesture is treated only as a
                    // possible swipe-to-dismiss.
                    if (flingVelocityX != 0.0F || flingVelocityY != 0.0F) {
                        RectF displayRect = this.getCurrentDisplayRect();
                        // At least one dimension of the image must reach the view size. If both
                        // are smaller there is nothing to fling, and only the swipe check runs.
                        if (!FloatUtils.isLessThan(displayRect.width(), this.getWidth()) || !FloatUtils.isLessThan(displayRect.height(), this.getHeight())) {
                            // A positive overflow is how far the image extends beyond that view
                            // edge. With a view 1000 px wide and an image from -200 to 1300,
                            // overflowLeft is 200 and overflowRight is 300.
                            float overflowLeft = -displayRect.left;
                            float overflowTop = -displayRect.top;
                            float overflowRight = displayRect.right - this.getWidth();
                            float overflowBottom = displayRect.bottom - this.getHeight();
                            int overX;
                            // With the bounce effect on, the fling may overshoot by 20 dp before
                            // it settles. Without it, the fling stops hard at the bounds.
                            if (this.mBounceFlingEffect) {
                                overX = (int)this.dp2px(20.0F);
                            } else {
                                overX = 0;
                            }

                            int overY;
                            if (this.mBounceFlingEffect) {
                                overY = (int)this.dp2px(20.0F);
                            } else {
                                overY = 0;
                            }

                            // Both dimensions fill the view. In this branch the flinger's range on
                            // each axis is relative: from minus the right or bottom overflow up to
                            // the left or top overflow.
                            if (!FloatUtils.isLessThan(displayRect.width(), this.getWidth()) && !FloatUtils.isLessThan(displayRect.height(), this.getHeight())) {
                                // The image exactly fits the view on all four edges, so it has no
                                // room to move, and a fast vertical swipe may instead mean
                                // dismiss.
                                if (FloatUtils.isEqual(overflowLeft, 0.0F) && FloatUtils.isEqual(overflowTop, 0.0F) && FloatUtils.isEqual(overflowRight, 0.0F) && FloatUtils.isEqual(overflowBottom, 0.0F)) {
                                    swipeToDismissCheck.run();
                                } else if (overflowLeft >= 0.0F && overflowRight >= 0.0F && overflowTop >= 0.0F && overflowBottom >= 0.0F) {
                                    this.mViewFlinger.flingX(0, (int)flingVelocityX, (int)-overflowRight, (int)overflowLeft, overX);
                                    this.mViewFlinger.flingY(0, (int)flingVelocityY, (int)-overflowBottom, (int)overflowTop, overY);
                                } else {
                                    int startVelocityX = (int)flingVelocityX;
                                    int startVelocityY = (int)flingVelocityY;
                                    // There is a gap on the left, so overflowLeft is 0 or less.
                                    // springBack's maximum of overflowLeft lies below the start of
                                    // 0, so the image moves left by the gap. A left edge at 30
                                    // gives a move of -30.
                                    if (overflowLeft <= 0.0F && overflowRight >= 0.0F) {
                                        this.mViewFlinger.springBackX(0, 0, Math.round(overflowLeft));
                                    } else if (overflowLeft >= 0.0F && overflowRight <= 0.0F) {
                                        // There is a gap on the right. The minimum of
                                        // -overflowRight is above the start of 0, so the image
                                        // springs right until its right edge meets the view edge.
                                        this.mViewFlinger.springBackX(0, -Math.round(overflowRight), 0);
                                    } else {
                                        this.mViewFlinger.flingX(0, startVelocityX, (int)-overflowRight, (int)overflowLeft, overX);
                                    }

                                    if (overflowTop <= 0.0F && overflowBottom >= 0.0F) {
                                        this.mViewFlinger.springBackY(0, 0, Math.round(overflowTop));
                                    } else if (overflowTop >= 0.0F && overflowBottom <= 0.0F) {
                                        this.mViewFlinger.springBackY(0, -Math.round(overflowBottom), 0);
                                    } else {
                                        this.mViewFlinger.flingY(0, startVelocityY, (int)-overflowBottom, (int)overflowTop, overY);
                                    }
                                }
                            } else {
                                // Exactly one dimension is smaller than the view. The larger axis
                                // flings, and the smaller axis springs by centerOffset with equal
                                // minimum and maximum, which moves it exactly onto the view
                                // centre.
                                int centerOffset;
                                if (FloatUtils.isLessThan(displayRect.width(), this.getWidth())) {
                                    this.mViewFlinger.flingY(0, (int)flingVelocityY, (int)-overflowBottom, (int)overflowTop, overY);
                                    // For example, a view 1000 px wide and an image centred at x =
                                    // 460 give a centerOffset of 40, so the image springs 40 px
                                    // right.
                                    centerOffset = (int)(this.getWidth() / 2 - displayRect.centerX());
                                    if (centerOffset != 0) {
                                        this.mViewFlinger.springBackX(0, centerOffset, centerOffset);
                                    }
                                } else {
                                    this.mViewFlinger.flingX(0, (int)flingVelocityX, (int)-overflowRight, (int)overflowLeft, overX);
                                    centerOffset = (int)(this.getHeight() / 2 - displayRect.centerY());
                                    if (centerOffset != 0) {
                                        this.mViewFlinger.springBackY(0, centerOffset, centerOffset);
                                    }
                                }
                            }
                        } else {
                            this.log("flingIfNeeded isLessThanEqual(displayRect.width(), getWidth()) && isLessThanEqual(displayRect.height(), getHeight())");
                            swipeToDismissCheck.run();
                        }
                    } else {
                        swipeToDismissCheck.run();
                    }

                    return;
                }
            }

        }
    }

    /**
     * Returns how much of a horizontal move can be applied without pulling an image edge past its
     * view edge. For example, with left at -50, 120 px of right overflow and a distance of +80,
     * the result is min(50, 80) = 50. An image that fits within the width returns 0, and a
     * distance of 0 returns 0. The result is truncated toward zero, so a move of less than one
     * pixel returns 0.
     */
    private int getTranslationX(float distance) {
        RectF displayRect = this.getCurrentDisplayRect();
        float left = displayRect.left;
        float top = displayRect.top;
        float rightOverflow = displayRect.right - this.getWidth();
        float bottom = displayRect.bottom;
        float viewHeight = this.getHeight();
        int fallback = (int)distance;
        if (FloatUtils.isGreaterThanEqual(left, 0.0F) && FloatUtils.isLessThanEqual(rightOverflow, 0.0F)) {
            return 0;
        } else if (FloatUtils.isGreaterThanEqual(left, 0.0F) && FloatUtils.isGreaterThan(rightOverflow, 0.0F)) {
            if (distance > 0.0F) {
                return 0;
            } else if (distance < 0.0F) {
                return (int)(-Math.min(Math.abs(rightOverflow), Math.abs(distance)));
            } else {
                return fallback;
            }
        } else if (FloatUtils.isLessThan(left, 0.0F) && FloatUtils.isLessThanEqual(rightOverflow, 0.0F)) {
            if (distance > 0.0F) {
                return (int)Math.min(Math.abs(left), Math.abs(distance));
            } else if (distance < 0.0F) {
                return 0;
            } else {
                return fallback;
            }
        } else if (FloatUtils.isLessThan(left, 0.0F) && FloatUtils.isGreaterThan(rightOverflow, 0.0F)) {
            if (distance > 0.0F) {
                return (int)Math.min(Math.abs(left), Math.abs(distance));
            } else {
                return distance < 0.0F ? (int)(-Math.min(Math.abs(rightOverflow), Math.abs(distance))) : fallback;
            }
        } else {
            return fallback;
        }
    }

    /**
     * This is the vertical counterpart of getTranslationX, using top and bottom overflow.
     * canScrollVertically and scrollIfNeeded both use it. A result of 0 here is also what lets
     * pull-to-dismiss and the edge bounce take over.
     */
    private int getTranslationY(float distance) {
        RectF displayRect = this.getCurrentDisplayRect();
        float left = displayRect.left;
        float top = displayRect.top;
        float right = displayRect.right;
        float viewWidth = this.getWidth();
        float bottomOverflow = displayRect.bottom - this.getHeight();
        int fallback = (int)distance;
        if (FloatUtils.isGreaterThanEqual(top, 0.0F) && FloatUtils.isLessThanEqual(bottomOverflow, 0.0F)) {
            return 0;
        } else if (FloatUtils.isGreaterThanEqual(top, 0.0F) && FloatUtils.isGreaterThan(bottomOverflow, 0.0F)) {
            if (distance > 0.0F) {
                return 0;
            } else {
                return distance < 0.0F ? (int)(-Math.min(Math.abs(bottomOverflow), Math.abs(distance))) : fallback;
            }
        } else if (FloatUtils.isLessThan(top, 0.0F) && FloatUtils.isLessThanEqual(bottomOverflow, 0.0F)) {
            if (distance > 0.0F) {
                return (int)Math.min(Math.abs(top), Math.abs(distance));
            } else {
                return distance < 0.0F ? 0 : fallback;
            }
        } else if (FloatUtils.isLessThan(top, 0.0F) && FloatUtils.isGreaterThan(bottomOverflow, 0.0F)) {
            if (distance > 0.0F) {
                return (int)Math.min(Math.abs(top), Math.abs(distance));
            } else {
                return distance < 0.0F ? (int)(-Math.min(Math.abs(bottomOverflow), Math.abs(distance))) : fallback;
            }
        } else {
            return fallback;
        }
    }

    /**
     * Calls View.initializeScrollbars by reflection with an empty styled-attribute array, so that
     * awakenScrollBars and the compute-scroll methods below have scrollbar state to work with. A
     * failed lookup or call is only printed, and the view then goes on without that setup.
     */
    private void hackInitializeScrollbars() {
        TypedArray array = this.getContext().getTheme().obtainStyledAttributes(new int[0]);

        try {
            Method method = View.class.getDeclaredMethod("initializeScrollbars", TypedArray.class);
            method.invoke(this, array);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        array.recycle();
    }

    /**
     * The flinger and the touch slop must exist before the operator and the detector callbacks
     * that use them. The scrollbar setup runs last.
     */
    private void init() {
        this.mViewFlinger = new TouchTileImageView.ViewFlinger(this.getContext());
        ViewConfiguration configuration = ViewConfiguration.get(this.getContext());
        // The paging touch slop becomes the threshold the pull operator uses to decide a drag's
        // direction.
        this.mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
        this.mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        this.mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        this.mPullToDismissGestureOperator = new TouchTileImageView.PullToDismissGestureOperator(this.mTouchSlop, this);
        float density = this.getContext().getResources().getDisplayMetrics().density;
        // For example, density 2.625 gives 1050 px/s and 65 px, since 25 × 2.625 = 65.625 is
        // truncated.
        this.mSwipeMinimumVelocity = (int)(400.0F * density);
        this.mSwipeFlingDistance = (int)(density * 25.0F);
        this.mGestureDetector = new AppGestureDetector(this.getContext(), new AppGestureDetector.Callback() {
            // Clears every field a single gesture can set, including the operator's state. Both
            // the finger-up path and the gesture-end path call it, so no dismiss state carries
            // over into the next gesture.
            private void resetGestureDetectorState() {
                TouchTileImageView.this.mCanScrollByOnePoint = false;
                TouchTileImageView.this.mPullDownToDismissByScroll = false;
                TouchTileImageView.this.mPullToDismissTotalDistance = 0.0F;
                TouchTileImageView.this.mScaleToDismissByScale = false;
                TouchTileImageView.this.mPreviousFocusX = 0.0F;
                TouchTileImageView.this.mPreviousFocusY = 0.0F;
                TouchTileImageView.this.mGestureDismissPolicy = null;
                TouchTileImageView.PullToDismissGestureOperator.resetOperator(TouchTileImageView.this.mPullToDismissGestureOperator);
            }

            // A double tap cycles to the provider's next matrix around the tap point. onScaleLarge
            // fires only when that step zooms in.
            public boolean onDoubleTapEvent(MotionEvent event) {
                TouchTileImageView.switchMatrixFor(TouchTileImageView.this, event.getX(), event.getY(), new TouchTileImageView.OnDoubleScale() {
                    public void onScale(boolean scaledUp) {
                        if (scaledUp && TouchTileImageView.this.mCallback != null) {
                            TouchTileImageView.this.mCallback.onScaleLarge();
                        }

                    }
                });
                return true;
            }

            // A new touch stops any running fling, so the finger takes over the image at its
            // current position. The view also asks the parent not to intercept; onScroll releases
            // that request once the image sits at an edge.
            public boolean onDown(MotionEvent event) {
                if (TouchTileImageView.this.isGestureEnabled() && TouchTileImageView.canUseGestureFor(TouchTileImageView.this)) {
                    TouchTileImageView.this.mViewFlinger.forceFinished(true);
                    TouchTileImageView.this.log("onDown");
                    TouchTileImageView.this.getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                } else {
                    return false;
                }
            }

            // The dismiss state is copied into locals before the reset clears it, and restore then
            // works from the copy. Passing pullDownByScroll as animateToPolicy means only an
            // unfinished pull animates back to the policy's matrix.
            public void onFingerUp(int pointerId) {
                super.onFingerUp(pointerId);
                GestureDismissPolicy policy = TouchTileImageView.this.mGestureDismissPolicy;
                int totalDistance = (int)TouchTileImageView.this.mPullToDismissTotalDistance;
                float focusX = TouchTileImageView.this.mPreviousFocusX;
                float focusY = TouchTileImageView.this.mPreviousFocusY;
                boolean pullDownByScroll = TouchTileImageView.this.mPullDownToDismissByScroll;
                this.resetGestureDetectorState();
                // Events are dropped until the next down, so the rest of this touch sequence
                // cannot start new work while restore animates.
                TouchTileImageView.this.mGestureDetector.cancelAllTouchEventUntilNextDownEvent();
                TouchTileImageView.restoreFor(TouchTileImageView.this, policy, totalDistance, pullDownByScroll, focusX, focusY);
            }

            // The distances are the total travel from the down event to the up event. The
            // swipe-to-dismiss check compares them with the swipe thresholds.
            public boolean onFling(MotionEvent downEvent, MotionEvent upEvent, float velocityX, float velocityY) {
                TouchTileImageView.flingFor(TouchTileImageView.this, velocityX, velocityY, upEvent.getX() - downEvent.getX(), upEvent.getY() - downEvent.getY());
                return true;
            }

            // Clears the per-gesture state but, unlike onFingerUp, does not run restore.
            public void onGestureEnd() {
                super.onGestureEnd();
                GestureDismissPolicy policy = TouchTileImageView.this.mGestureDismissPolicy;
                float totalDistance = TouchTileImageView.this.mPullToDismissTotalDistance;
                float focusX = TouchTileImageView.this.mPreviousFocusX;
                float focusY = TouchTileImageView.this.mPreviousFocusY;
                boolean pullDownByScroll = TouchTileImageView.this.mPullDownToDismissByScroll;
                this.resetGestureDetectorState();
            }

            public void onLongPress(MotionEvent event) {
                super.onLongPress(event);
                if (TouchTileImageView.this.mCallback != null) {
                    TouchTileImageView.this.mCallback.onLongClick();
                }

            }

            // Pinch scaling is ignored during a pull-to-dismiss, so the two gestures cannot both
            // change the matrix. The focus is saved as restore's pivot.
            public boolean onScale(ScaleGestureDetectorCompat detector) {
                if (!TouchTileImageView.this.mPullDownToDismissByScroll) {
                    TouchTileImageView.this.mPreviousFocusX = detector.getFocusX();
                    TouchTileImageView.this.mPreviousFocusY = detector.getFocusY();
                    TouchTileImageView.applyScale(TouchTileImageView.this, detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                }

                return true;
            }

            public boolean onScaleBegin(ScaleGestureDetectorCompat detector) {
                TouchTileImageView.this.getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }

            public void onScaleEnd(ScaleGestureDetectorCompat detector) {
                super.onScaleEnd(detector);
            }

            // The detector's distances are negated before scrollFor, so the scroll code receives
            // the amount the image itself should move.
            public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
                TouchTileImageView view = TouchTileImageView.this;
                view.mCanScrollByOnePoint |= moveEvent.getPointerCount() > 1;
                TouchTileImageView.scrollFor(TouchTileImageView.this, moveEvent, -distanceX, -distanceY);
                RectF displayRect = TouchTileImageView.this.getCurrentDisplayRect();
                int left = (int)displayRect.left;
                int right = (int)displayRect.right;
                // When the left image edge is at or inside the view and the finger moves right,
                // the parent may intercept again, which lets an enclosing pager take over. This
                // does not happen after a multi-finger touch.
                if (left >= 0 && -distanceX > 0.0F && !TouchTileImageView.this.mCanScrollByOnePoint) {
                    TouchTileImageView.this.getParent().requestDisallowInterceptTouchEvent(false);
                }

                // This is the same hand-back at the right edge, for leftward finger moves.
                if (right <= TouchTileImageView.this.getWidth() && -distanceX < 0.0F && !TouchTileImageView.this.mCanScrollByOnePoint) {
                    TouchTileImageView.this.getParent().requestDisallowInterceptTouchEvent(false);
                }

                return true;
            }

            public boolean onSingleTapConfirmed(MotionEvent event) {
                // With no callback the tap still counts as consumed.
                return TouchTileImageView.this.mCallback != null ? TouchTileImageView.this.mCallback.onClick() : true;
            }
        });
        this.hackInitializeScrollbars();
    }

    private boolean isPullDownToDismissEnabled() {
        return this.mPullDownToDismissStyle != PullDownToDismissStyle.None;
    }

    private boolean isScaleToDismissEnabled() {
        return this.mScaleToDismissEnabled;
    }

    /**
     * Does nothing while a switch or restore animation runs or the flinger is still moving. It
     * first lets an active dismiss policy exit the view or animate back to the policy's matrix.
     * Otherwise it builds a target matrix that clamps the scale to the range and closes gaps at
     * the edges, then animates to it together with a fade back to full alpha.
     */
    private void restore(GestureDismissPolicy policy, int pullDistance, boolean animateToPolicy, float focusX, float focusY) {
        ValueAnimator switchAnimator = this.mSwitchAnimator;
        if (switchAnimator == null || !switchAnimator.isRunning()) {
            Animator restoreAnimator = this.mRestoreAnimator;
            if (restoreAnimator == null || !restoreAnimator.isRunning()) {
                if (this.mViewFlinger.isFinished()) {
                    this.log("restore");
                    float scaleValue;
                    // A policy is considered only if pull or scale dismiss is enabled. The policy
                    // decides from the style, current scale, display and view rects and the pulled
                    // distance, and the callback still has to accept the exit.
                    if ((this.isPullDownToDismissEnabled() || this.isScaleToDismissEnabled()) && policy != null) {
                        if (policy.canExit(this.mPullDownToDismissStyle, MatrixUtils.scaleValue(this.getCurrentDisplayMatrix()), this.getCurrentDisplayRect(), this.getViewRect(), pullDistance) && this.mCallback != null && this.mCallback.onExit()) {
                            this.mGestureDetector.cancelAllTouchEventForever();
                            return;
                        }

                        if (animateToPolicy) {
                            // Interpolates from a copy of the current matrix to the policy matrix.
                            // Each frame's value is copied again before setImageMatrix, so the
                            // view never holds the animator's own object.
                            ValueAnimator matrixAnimator = ValueAnimator.ofObject(new MatrixEvaluator(), new Matrix[]{new Matrix(this.getCurrentDisplayMatrix()), policy.matrix});
                            matrixAnimator.addUpdateListener(new AnimatorUpdateListener() {
                                public void onAnimationUpdate(ValueAnimator animator) {
                                    Matrix animatedValue = (Matrix)animator.getAnimatedValue();
                                    TouchTileImageView.this.setImageMatrix(new Matrix(animatedValue));
                                }
                            });
                            AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.setInterpolator(this.getInterpolator());
                            Animator alphaAnimator = this.getAlphaToOpacityAnimator();
                            if (alphaAnimator != null) {
                                animatorSet.playTogether(new Animator[]{matrixAnimator, alphaAnimator});
                            } else {
                                animatorSet.play(matrixAnimator);
                            }

                            animatorSet.addListener(new AnimatorListenerAdapter() {
                                public void onAnimationEnd(Animator animator) {
                                    super.onAnimationEnd(animator);
                                    // Clearing the field when the animation ends lets fling,
                                    // restore and the switch gates run again.
                                    TouchTileImageView.this.mRestoreAnimator = null;
                                }
                            });
                            this.mRestoreAnimator = animatorSet;
                            animatorSet.start();
                            return;
                        }
                    }

                    RectF displayRect = this.getCurrentDisplayRect();
                    // An image that covers the whole view and has a scale within range needs no
                    // correction.
                    if (FloatUtils.isLessThanEqual(displayRect.left, 0.0F) && FloatUtils.isLessThanEqual(displayRect.top, 0.0F) && FloatUtils.isGreaterThanEqual(displayRect.right, this.getWidth()) && FloatUtils.isGreaterThanEqual(displayRect.bottom, this.getHeight())) {
                        scaleValue = MatrixUtils.scaleValue(this.getCurrentDisplayMatrix());
                        if (scaleValue <= this.getMaxScaleValue() && scaleValue >= this.getMinScaleValue()) {
                            return;
                        }
                    }

                    scaleValue = MatrixUtils.scaleValue(this.getCurrentDisplayMatrix());
                    Matrix targetMatrix;
                    // Above the maximum scale, the target shrinks by max/current around the last
                    // pinch focus, so a scale of 4 with a maximum of 3 uses 0.75. The display rect
                    // is then recomputed from the base rect, so the gap checks below see the size
                    // after clamping.
                    if (scaleValue >= this.getMaxScaleValue()) {
                        targetMatrix = new Matrix(this.getCurrentDisplayMatrix());
                        targetMatrix.postScale(this.getMaxScaleValue() / scaleValue, this.getMaxScaleValue() / scaleValue, focusX, focusY);
                        displayRect = new RectF();
                        targetMatrix.mapRect(displayRect, this.getBaseOriginDisplayRect());
                    } else {
                        targetMatrix = new Matrix(this.getCurrentDisplayMatrix());
                    }

                    RectF miniRect = this.getMiniBaseDisplayRect();
                    float width = displayRect.width();
                    float height = displayRect.height();
                    // An image smaller than the mini rect in either dimension jumps straight to
                    // the provider's mini matrix, which replaces any translation worked out here.
                    if (FloatUtils.isLessThan(width, miniRect.width()) || FloatUtils.isLessThan(height, miniRect.height())) {
                        targetMatrix = this.getMiniMatrix();
                    } else if (!FloatUtils.isLessThan(width, this.getWidth()) && !FloatUtils.isLessThan(height, this.getHeight())) {
                        float left = displayRect.left;
                        float top = displayRect.top;
                        float rightGap = this.getWidth() - displayRect.right;
                        float bottomGap = this.getHeight() - displayRect.bottom;
                        float dx;
                        if (FloatUtils.isGreaterThan(left, 0.0F) && FloatUtils.isGreaterThan(rightGap, 0.0F)) {
                            dx = this.getWidth() / 2 - displayRect.centerX();
                        } else if (FloatUtils.isGreaterThan(left, 0.0F)) {
                            dx = -left;
                        } else if (FloatUtils.isGreaterThan(rightGap, 0.0F)) {
                            dx = rightGap;
                        } else {
                            dx = 0.0F;
                        }

                        float dy = 0.0F;
                        if (FloatUtils.isGreaterThan(top, 0.0F) && FloatUtils.isGreaterThan(bottomGap, 0.0F)) {
                            dy = this.getHeight() / 2 - displayRect.centerY();
                        } else if (FloatUtils.isGreaterThan(top, 0.0F)) {
                            dy = -top;
                        } else if (FloatUtils.isGreaterThan(bottomGap, 0.0F)) {
                            dy = bottomGap;
                        }

                        targetMatrix.postTranslate(dx, dy);
                    } else {
                        // At least one axis is smaller than the view. That axis is centred, and an
                        // axis that covers the view closes its gap as above. If both corrections
                        // come out as 0, no animation starts.
                        float dx;
                        if (FloatUtils.isLessThan(width, this.getWidth())) {
                            dx = this.getWidth() / 2 - displayRect.centerX();
                        } else {
                            float left = displayRect.left;
                            dx = this.getWidth() - displayRect.right;
                            if (left > 0.0F && dx > 0.0F) {
                                dx = this.getWidth() / 2 - displayRect.centerX();
                            } else if (left > 0.0F) {
                                dx = -left;
                            } else if (!(dx > 0.0F)) {
                                dx = 0.0F;
                            }
                        }

                        float dy;
                        if (FloatUtils.isLessThan(height, this.getHeight())) {
                            dy = this.getHeight() / 2 - displayRect.centerY();
                        } else {
                            float top = displayRect.top;
                            dy = this.getHeight() - displayRect.bottom;
                            if (FloatUtils.isGreaterThan(top, 0.0F) && FloatUtils.isGreaterThan(dy, 0.0F)) {
                                dy = this.getHeight() / 2 - displayRect.centerY();
                            } else if (FloatUtils.isGreaterThan(top, 0.0F)) {
                                dy = -top;
                            } else if (!FloatUtils.isGreaterThan(dy, 0.0F)) {
                                dy = 0.0F;
                            }
                        }

                        if (FloatUtils.isEqual(dx, 0.0F) && FloatUtils.isEqual(dy, 0.0F)) {
                            return;
                        }

                        targetMatrix.postTranslate(dx, dy);
                    }

                    ValueAnimator matrixAnimator = ValueAnimator.ofObject(new MatrixEvaluator(), new Matrix[]{new Matrix(this.getCurrentDisplayMatrix()), targetMatrix});
                    matrixAnimator.addUpdateListener(new AnimatorUpdateListener() {
                        public void onAnimationUpdate(ValueAnimator animator) {
                            Matrix animatedValue = (Matrix)animator.getAnimatedValue();
                            TouchTileImageView.this.setImageMatrix(new Matrix(animatedValue));
                        }
                    });
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.setInterpolator(this.getInterpolator());
                    // Unlike the policy branch above, this branch always plays the fade to full
                    // alpha together with the matrix animation.
                    animatorSet.playTogether(new Animator[]{matrixAnimator, this.getAlphaToOpacityAnimator()});
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        public void onAnimationEnd(Animator animator) {
                            super.onAnimationEnd(animator);
                            TouchTileImageView.this.mRestoreAnimator = null;
                        }
                    });
                    this.mRestoreAnimator = animatorSet;
                    animatorSet.start();
                }
            }
        }
    }

    /**
     * Returns true when the requested factor was applied unchanged, and false when it was clamped
     * or damped. A factor of exactly 1 returns true without scaling or firing any callback.
     */
    private boolean scaleIfNeeded(float scaleFactor, float focusX, float focusY) {
        if (scaleFactor == 1.0F) {
            return true;
        } else {
            float currentScale = MatrixUtils.scaleValue(this.getCurrentDisplayMatrix());
            float newScaleFactor;
            if (scaleFactor < 1.0F) {
                // Shrinking stops at the minimum scale. With a minimum of 1, a current scale of
                // 1.2 and a factor of 0.5, the result is max(0.833, 0.5) = 0.833.
                newScaleFactor = Math.max(this.getMinScaleValue() / currentScale, scaleFactor);
                // Once the image is already at the minimum, the bounce effect allows a quarter of
                // the shrink. A factor of 0.8 becomes 0.95. This is skipped when scale-to-dismiss
                // is enabled, because then shrinking further is the dismiss gesture.
                if (newScaleFactor >= 1.0F && !this.isScaleToDismissEnabled() && this.mBounceScaleEffect && !this.mPullDownToDismissByScroll && !this.mScaleToDismissByScale && currentScale <= this.getMinScaleValue()) {
                    // Damped shrinking past the minimum scale for the bounce effect
                    newScaleFactor = 1.0F - (1.0F - scaleFactor) / 4.0F;
                }
            } else if (scaleFactor > 1.0F) {
                // Growing stops at the maximum scale. With the bounce effect on and the image
                // already at the maximum, a factor of 1.2 becomes 1.05.
                newScaleFactor = Math.min(this.getMaxScaleValue() / currentScale, scaleFactor);
                if (newScaleFactor <= 1.0F && this.mBounceScaleEffect && !this.mPullDownToDismissByScroll && !this.mScaleToDismissByScale && currentScale >= this.getMaxScaleValue()) {
                    // Damped growing past the maximum scale for the bounce effect
                    newScaleFactor = 1.0F + (scaleFactor - 1.0F) / 4.0F;
                }
            } else {
                newScaleFactor = scaleFactor;
            }

            this.scaleImage(newScaleFactor, focusX, focusY);
            float scaleValue = MatrixUtils.scaleValue(this.getCurrentDisplayMatrix());
            this.log("scaleIfNeeded scaleValue " + scaleFactor + " newScaleValue " + newScaleFactor);
            // Scale-to-dismiss engages once the scale falls strictly below the scale of the
            // policy's matrix. Setting the policy also changes what getMinScaleValue returns for
            // the rest of the gesture.
            if (!this.mPullDownToDismissByScroll && this.isScaleToDismissEnabled() && !this.mScaleToDismissByScale) {
                GestureDismissPolicy scaleToDismissPolicy = this.mMatrixProvider.getScaleToDismissPolicy(this.getImageRotateDegrees());
                if (scaleToDismissPolicy != null) {
                    float dismissScale = MatrixUtils.scaleValue(scaleToDismissPolicy.matrix);
                    if (FloatUtils.isExactlyLessThan(scaleValue, dismissScale)) {
                        this.mGestureDismissPolicy = scaleToDismissPolicy;
                        this.mScaleToDismissByScale = true;
                    }
                }
            }

            if (this.mScaleToDismissByScale && this.mGestureDismissPolicy != null) {
                float alpha = this.mGestureDismissPolicy.getAlphaValue(scaleValue, this.getMinScaleValue(), this.getCurrentDisplayRect(), this.getViewRect(), 0.0F);
                this.alphaBackgroundIfNeeded(alpha);
            }

            float previousScale = this.lastImageScale;
            // onScaleLarge fires on every step where the scale rises above the value seen on the
            // previous step. The first step only records a value, because the stored value starts
            // at -1.
            if (previousScale >= 0.0F && previousScale < scaleValue && this.mCallback != null) {
                this.mCallback.onScaleLarge();
            }

            this.lastImageScale = scaleValue;
            return FloatUtils.isExactlyEqual(scaleFactor, newScaleFactor);
        }
    }

    /**
     * With more than one finger, and no pull active, the image pans freely. Otherwise each axis is
     * clamped by getTranslationX and getTranslationY. A move on both axes at once pans and ends
     * pull detection for the gesture. Any other move feeds the pull operator, drives an active
     * pull, or pans on what is left, with an optional damped bounce at the vertical edges.
     */
    private void scrollIfNeeded(MotionEvent event, float distanceX, float distanceY) {
        if (this.mCanScrollByOnePoint && !this.mPullDownToDismissByScroll) {
            this.translateImage(distanceX, distanceY);
        } else {
            int translationX = this.getTranslationX(distanceX);
            int translationY = this.getTranslationY(distanceY);
            if (translationX != 0 && translationY != 0 && !this.mPullDownToDismissByScroll) {
                this.translateImage(translationX, translationY);
                // A diagonal pan marks the operator finished without a pull, so this gesture can
                // no longer turn into a pull-to-dismiss.
                TouchTileImageView.PullToDismissGestureOperator.forceFinishOperator(this.mPullToDismissGestureOperator);
            } else {
                boolean pullStarted = false;
                if (!TouchTileImageView.PullToDismissGestureOperator.isComputeFinishedOf(this.mPullToDismissGestureOperator)) {
                    // The operator is fed only until it reaches a decision. The pull starts only
                    // if the operator also found a supported policy, so a vertical drag with no
                    // matching policy stays an ordinary scroll.
                    TouchTileImageView.PullToDismissGestureOperator.captureEventOf(this.mPullToDismissGestureOperator, event, distanceX, distanceY, translationX, translationY);
                    if (TouchTileImageView.PullToDismissGestureOperator.isComputeFinishedOf(this.mPullToDismissGestureOperator)) {
                        if (TouchTileImageView.PullToDismissGestureOperator.isPullToDismissOf(this.mPullToDismissGestureOperator)) {
                            this.mGestureDismissPolicy = TouchTileImageView.PullToDismissGestureOperator.getGestureDismissPolicyOf(this.mPullToDismissGestureOperator);
                            if (this.mGestureDismissPolicy != null) {
                                this.mPullDownToDismissByScroll = true;
                                this.mPullToDismissTotalDistance = 0.0F;
                                pullStarted = true;
                            }
                        }
                    }
                }

                // Fires whenever the image cannot move further down and the step is not downward,
                // including steps that came after a pull.
                if (!this.canScrollVertically(1) && distanceY <= 0.0F && this.mCallback != null) {
                    this.mCallback.onSlideToBottom();
                }

                if (this.mGestureDismissPolicy != null) {
                    // The event that starts the pull is only recorded. Its distance is not added
                    // and the image does not move.
                    if (pullStarted) {
                        this.mPullToDismissTotalDistance = 0.0F;
                        return;
                    }

                    this.mPullToDismissTotalDistance += distanceY;
                    // In TransitionAndScale the policy turns the pulled distance into a target
                    // scale, and the image scales about the finger. It is then shifted so that the
                    // point first grabbed stays under the finger. For example, fractions (0.5,
                    // 0.25) of an 800×600 rect at (100, 50) give an anchor of (500, 200), and a
                    // finger at (520, 260) shifts the image by (20, 60).
                    if (this.mPullDownToDismissStyle == PullDownToDismissStyle.TransitionAndScale) {
                        float scaleValue = MatrixUtils.scaleValue(this.getCurrentDisplayMatrix());
                        float targetScale = this.mGestureDismissPolicy.getScaleValue(scaleValue, this.getMinScaleValue(), this.getCurrentDisplayRect(), this.getViewRect(), this.mPullToDismissTotalDistance);
                        this.scaleIfNeeded(targetScale / scaleValue, event.getX(), event.getY());
                        RectF displayRect = this.getCurrentDisplayRect();
                        // Keep the point that was under the finger at pull start under the finger
                        float anchorX = displayRect.width() * this.mPullToDismissGestureOperator.mPullToDismissFingerDownLocationX + displayRect.left;
                        float anchorY = displayRect.height() * this.mPullToDismissGestureOperator.mPullToDismissFingerDownLocationY + displayRect.top;
                        this.translateImage(event.getX() - anchorX, event.getY() - anchorY);
                    } else if (this.mPullDownToDismissStyle == PullDownToDismissStyle.Transition) {
                        // In Transition style only the vertical step is applied, so the image
                        // slides up and down without scaling.
                        this.translateImage(0.0F, distanceY);
                    }

                    float scaleValue = MatrixUtils.scaleValue(this.getCurrentDisplayMatrix());
                    float alpha = this.mGestureDismissPolicy.getAlphaValue(scaleValue, this.getMinScaleValue(), this.getCurrentDisplayRect(), this.getViewRect(), this.mPullToDismissTotalDistance);
                    this.alphaBackgroundIfNeeded(alpha);
                    return;
                }

                // The bounce needs pull detection to have ended without an active pull, the effect
                // to be enabled, a vertical step that the clamp refused, and an image at least as
                // tall as the view.
                if ((TouchTileImageView.PullToDismissGestureOperator.isComputeFinishedOf(this.mPullToDismissGestureOperator) && !TouchTileImageView.PullToDismissGestureOperator.isPullToDismissOf(this.mPullToDismissGestureOperator) || TouchTileImageView.PullToDismissGestureOperator.isComputeFinishedOf(this.mPullToDismissGestureOperator) && TouchTileImageView.PullToDismissGestureOperator.isPullToDismissOf(this.mPullToDismissGestureOperator) && this.mGestureDismissPolicy == null) && this.mBounceEdgeEffect && distanceY != 0.0F && translationY == 0 && this.getCurrentDisplayRect().height() >= this.getHeight()) {
                    int edgeLimit = (int)this.dp2px(40.0F);
                    // Both vertical gaps must be under 40 dp. The step is then cut to a quarter
                    // using integer division, so a step of 30 becomes 7 and a step of 3 becomes 0.
                    if (this.getCurrentDisplayRect().top < edgeLimit && this.getHeight() - this.getCurrentDisplayRect().bottom < edgeLimit) {
                        translationY = (int)distanceY / 4;
                    }
                }

                this.translateImage(translationX, translationY);
            }

        }
    }

    /**
     * Skips while a switch animation is running. A running restore is ended at once, so the switch
     * starts from its final matrix. Only the scale of the provider's next matrix is used: the
     * current matrix is scaled to it around the tap, and its translation is then adjusted against
     * the view.
     */
    private void switchToNextMatrix(final float focusX, final float focusY, final TouchTileImageView.OnDoubleScale onDoubleScale) {
        ValueAnimator switchAnimator = this.mSwitchAnimator;
        if (switchAnimator == null || !switchAnimator.isRunning()) {
            Animator restoreAnimator = this.mRestoreAnimator;
            if (restoreAnimator != null && restoreAnimator.isRunning()) {
                this.mRestoreAnimator.end();
                this.mRestoreAnimator = null;
            }

            Matrix nextMatrix = this.mMatrixProvider.getNextMatrix(this.getCurrentDisplayMatrix(), this.getImageRotateDegrees());
            if (nextMatrix == null) {
                return;
            }

            float nextScale = MatrixUtils.scaleValue(nextMatrix);
            Matrix targetMatrix = new Matrix(this.getCurrentDisplayMatrix());
            float currentScale = MatrixUtils.scaleValue(targetMatrix);
            // For example, a current scale of 1 and a next scale of 2.5 give a ratio of 2.5, and
            // onScale then receives true.
            float scaleRatio = nextScale / currentScale;
            targetMatrix.postScale(scaleRatio, scaleRatio, focusX, focusY);
            RectF baseRect = this.getBaseOriginDisplayRect();
            RectF targetRect = new RectF();
            targetMatrix.mapRect(targetRect, baseRect);
            // Along an axis that fills the view, a gap at either edge is closed. A narrower axis
            // is centred. targetRect is not re-mapped after each translate, so both edge checks
            // use the rect as it was before any translation.
            if (FloatUtils.isGreaterThanEqual(targetRect.width(), this.getWidth())) {
                if (FloatUtils.isGreaterThan(targetRect.left, 0.0F)) {
                    targetMatrix.postTranslate(-targetRect.left, 0.0F);
                }

                if (FloatUtils.isLessThan(targetRect.right, this.getWidth())) {
                    targetMatrix.postTranslate(this.getWidth() - targetRect.right, 0.0F);
                }
            } else {
                targetMatrix.postTranslate(this.getWidth() / 2 - targetRect.centerX(), 0.0F);
            }

            if (FloatUtils.isGreaterThanEqual(targetRect.height(), this.getHeight())) {
                if (FloatUtils.isGreaterThan(targetRect.top, 0.0F)) {
                    targetMatrix.postTranslate(0.0F, -targetRect.top);
                }

                if (FloatUtils.isLessThan(targetRect.bottom, this.getHeight())) {
                    targetMatrix.postTranslate(0.0F, this.getHeight() - targetRect.bottom);
                }
            } else {
                targetMatrix.postTranslate(0.0F, this.getHeight() / 2 - targetRect.centerY());
            }

            this.mSwitchAnimator = ValueAnimator.ofObject(new MatrixEvaluator(), new Matrix[]{new Matrix(this.getCurrentDisplayMatrix()), targetMatrix});
            this.mSwitchAnimator.setInterpolator(this.getInterpolator());
            this.mSwitchAnimator.addUpdateListener(new AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animator) {
                    Matrix animatedValue = (Matrix)animator.getAnimatedValue();
                    TouchTileImageView.this.setImageMatrix(new Matrix(animatedValue));
                }
            });
            this.mSwitchAnimator.addListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                }
            });
            this.mSwitchAnimator.start();
            // The double-scale callback runs as soon as the animation starts, not when it ends.
            onDoubleScale.onScale(currentScale < nextScale);
        }
    }

    /**
     * A direction above 0 means the content can move toward its right end, which is tested as room
     * to move the image one pixel left. Less than one pixel of overflow truncates to 0 and reports
     * false.
     */
    public boolean canScrollHorizontally(int direction) {
        boolean canScroll;
        if (this.getTranslationX(direction > 0 ? -1.0F : 1.0F) != 0) {
            canScroll = true;
        } else {
            canScroll = false;
        }

        return canScroll;
    }

    public boolean canScrollVertically(int direction) {
        boolean canScroll;
        if (this.getTranslationY(direction > 0 ? -1.0F : 1.0F) != 0) {
            canScroll = true;
        } else {
            canScroll = false;
        }

        return canScroll;
    }

    public int computeHorizontalScrollExtent() {
        return this.getWidth();
    }

    public int computeHorizontalScrollOffset() {
        // The offset is how far the left edge sits past the view, rounded and never negative. A
        // left edge at -120.4 gives int(-119.9) = -119, so the offset is 119.
        return Math.max(-((int)(this.getCurrentDisplayRect().left + 0.5F)), 0);
    }

    public int computeHorizontalScrollRange() {
        // The range is never smaller than the view width, so an image narrower than the view shows
        // a full-length thumb.
        return Math.max((int)(this.getCurrentDisplayRect().width() + 0.5F), this.getWidth());
    }

    public int computeVerticalScrollExtent() {
        return this.getHeight();
    }

    public int computeVerticalScrollOffset() {
        return Math.max(-((int)(this.getCurrentDisplayRect().top + 0.5F)), 0);
    }

    public int computeVerticalScrollRange() {
        return Math.max((int)(this.getCurrentDisplayRect().height() + 0.5F), this.getHeight());
    }

    @Nullable
    public Animator getAlphaToFullTransparentAnimator() {
        // Fades from the last reported alpha down to 0. Each frame goes through
        // alphaBackgroundIfNeeded, so the callback and the stored alpha follow the animation.
        ValueAnimator animator = ValueAnimator.ofFloat(new float[]{this.mPullDownToDismissAlpha, 0.0F});
        animator.addUpdateListener(new AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                TouchTileImageView.alphaBackgroundFor(TouchTileImageView.this, (Float)animation.getAnimatedValue());
            }
        });
        return animator;
    }

    @Nullable
    public Animator getAlphaToOpacityAnimator() {
        // Fades from the last reported alpha up to 1. restore plays it together with its matrix
        // animations.
        ValueAnimator animator = ValueAnimator.ofFloat(new float[]{this.mPullDownToDismissAlpha, 1.0F});
        animator.addUpdateListener(new AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                TouchTileImageView.alphaBackgroundFor(TouchTileImageView.this, (Float)animation.getAnimatedValue());
            }
        });
        return animator;
    }

    public ValueAnimator getDefaultDisappearFallbackAnimator() {
        // Only the Transition style with a base rect gets a slide-off animation. Other cases use
        // the base class fallback.
        if (this.mPullDownToDismissStyle == PullDownToDismissStyle.Transition && this.getBaseOriginDisplayRect() != null) {
            Matrix targetMatrix = this.getCurrentDisplayMatrix();
            RectF displayRect = this.getCurrentDisplayRect();
            RectF viewRect = this.getViewRect();
            // An image no taller than the view leaves downward when its centre is at or below the
            // view centre, and upward otherwise. A taller image leaves upward only when its bottom
            // is already inside the view. For example, a top at 300 and a view bottom at 1920 give
            // a move of 1620 px.
            if (displayRect.height() <= viewRect.height()) {
                if (displayRect.centerY() >= viewRect.centerY()) {
                    targetMatrix.postTranslate(0.0F, viewRect.bottom - displayRect.top);
                } else {
                    targetMatrix.postTranslate(0.0F, viewRect.top - displayRect.bottom);
                }
            } else if (displayRect.top >= 0.0F) {
                targetMatrix.postTranslate(0.0F, viewRect.bottom - displayRect.top);
            } else if (displayRect.bottom < viewRect.bottom) {
                targetMatrix.postTranslate(0.0F, viewRect.top - displayRect.bottom);
            } else {
                targetMatrix.postTranslate(0.0F, viewRect.bottom - displayRect.top);
            }

            ValueAnimator animator = ValueAnimator.ofObject(new MatrixEvaluator(), new Matrix[]{new Matrix(this.getCurrentDisplayMatrix()), targetMatrix});
            animator.addUpdateListener(new AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    Matrix animatedValue = (Matrix)animation.getAnimatedValue();
                    TouchTileImageView.this.setImageMatrix(new Matrix(animatedValue));
                }
            });
            return animator;
        } else {
            return super.getDefaultDisappearFallbackAnimator();
        }
    }

    /**
     * While a dismiss policy is active, its positive minimum scale replaces the usual one. This
     * lets the image shrink further and changes the clamp that restore and scaleIfNeeded use.
     */
    public float getMinScaleValue() {
        if (this.mGestureDismissPolicy != null) {
            float minScaleValue = this.mGestureDismissPolicy.getMinScaleValue(this.getBaseOriginDisplayRect(), this.getViewRect());
            if (minScaleValue > 0.0F) {
                return minScaleValue;
            }
        }

        return super.getMinScaleValue();
    }

    public boolean isImageScaleLarge() {
        boolean scaleLarge;
        // The image counts as enlarged only when its current scale is strictly greater than the
        // scale of the base rect matrix.
        if (MatrixUtils.scaleValue(this.getBaseRectMatrix()) < MatrixUtils.scaleValue(this.getCurrentDisplayMatrix())) {
            scaleLarge = true;
        } else {
            scaleLarge = false;
        }

        return scaleLarge;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // The scrollbars are woken on every touch event. With gestures disabled the method returns
        // false, so the touch is not consumed.
        if (this.isVerticalScrollBarEnabled() || this.isHorizontalScrollBarEnabled()) {
            this.awakenScrollBars();
        }

        return !this.isGestureEnabled() ? false : this.mGestureDetector.onTouchEvent(event);
    }

    /**
     * Besides the base reset, this drops touches until the next down, stops the flinger, and ends
     * both animators so that they jump to their final matrices.
     */
    public void reset() {
        super.reset();
        this.mGestureDetector.cancelAllTouchEventUntilNextDownEvent();
        this.mViewFlinger.forceFinished(true);
        ValueAnimator switchAnimator = this.mSwitchAnimator;
        if (switchAnimator != null) {
            switchAnimator.end();
            this.mSwitchAnimator = null;
        }

        Animator restoreAnimator = this.mRestoreAnimator;
        if (restoreAnimator != null) {
            restoreAnimator.end();
            this.mRestoreAnimator = null;
        }

    }

    public void setBounceEdgeEffect(boolean bounceEdgeEffect) {
        this.mBounceEdgeEffect = bounceEdgeEffect;
    }

    public void setBounceFlingEffect(boolean bounceFlingEffect) {
        this.mBounceFlingEffect = bounceFlingEffect;
    }

    public void setBounceScaleEffect(boolean bounceScaleEffect) {
        this.mBounceScaleEffect = bounceScaleEffect;
    }

    public void setPullDownToDismissStyle(PullDownToDismissStyle pullDownToDismissStyle) {
        this.mPullDownToDismissStyle = pullDownToDismissStyle;
        // Keeps the operator's flag in step with the style. With None, the operator may still
        // decide a drag is vertical, but isPullToDismiss then reports false.
        TouchTileImageView.PullToDismissGestureOperator.setPullToDismissEnabledOf(this.mPullToDismissGestureOperator, this.isPullDownToDismissEnabled());
    }

    public void setScaleToDismissEnabled(boolean scaleToDismissEnabled) {
        this.mScaleToDismissEnabled = scaleToDismissEnabled;
    }

    /**
     * Decides, once per gesture, whether a drag is a vertical pull-to-dismiss. scrollIfNeeded
     * feeds it events until mIsComputeFinished is set. The decision, the matched policy and the
     * grab point stay fixed until reset.
     */
    public static class PullToDismissGestureOperator {
        public GestureDismissPolicy mGestureDismissPolicy;
        public boolean mPullToDismissEnabled = false;
        public boolean mFirstCheckGesture = true;
        public float mPullToDismissInitRawX = 0.0F;
        public float mPullToDismissInitRawY = 0.0F;
        public float mPullToDismissFingerDownLocationX = 0.0F;
        public float mPullToDismissFingerDownLocationY = 0.0F;
        public boolean mIsComputeFinished = false;
        public boolean mIsPullToDismissInProgress = false;
        public final float mTouchSlop;
        public final TouchTileImageView mView;
        public PullToDismissGestureOperator(float touchSlop, TouchTileImageView view) {
            this.mTouchSlop = touchSlop;
            this.mView = view;
        }

        /**
         * Throws if called after the decision is made, so callers must check isComputeFinished
         * first. On the first event, a vertical move that could scroll the image ends detection
         * with no pull. Otherwise the policy is looked up once. After that, raw screen positions
         * are compared, so moving the image does not affect the measurement.
         */
        private void captureMotionEvent(MotionEvent event, float distanceX, float distanceY, float translationX, float translationY) {
            if (this.mIsComputeFinished) {
                throw new IllegalStateException("captureMotionEvent is finished");
            } else {
                if (this.mFirstCheckGesture) {
                    this.mFirstCheckGesture = false;
                    if (translationY != 0.0F) {
                        this.mIsComputeFinished = true;
                        this.mIsPullToDismissInProgress = false;
                        return;
                    }

                    this.mGestureDismissPolicy = TouchTileImageView.findTargetGestureDismissPolicyFor(this.mView);
                }

                // A start point of (0, 0) means none is recorded yet, so the first event after the
                // lookup only records a start point.
                if (!FloatUtils.isEqual(this.mPullToDismissInitRawX, 0.0F) || !FloatUtils.isEqual(this.mPullToDismissInitRawY, 0.0F)) {
                    float deltaX = event.getRawX() - this.mPullToDismissInitRawX;
                    float deltaY = event.getRawY() - this.mPullToDismissInitRawY;
                    // The direction is decided only once the vertical travel exceeds the touch
                    // slop. Because tan 45° is about 1, the vertical travel must then exceed the
                    // horizontal. With dx 10, dy 20 and a slop of 16, the drag counts as a pull.
                    if (Math.abs(deltaY) > this.mTouchSlop) {
                        this.mIsComputeFinished = true;
                        if (Math.abs(Math.tan(Math.toRadians(45)) * deltaY) > Math.abs(deltaX)) {
                            this.mIsPullToDismissInProgress = true;
                            this.mPullToDismissInitRawX = 0.0F;
                            this.mPullToDismissInitRawY = 0.0F;
                            RectF displayRect = this.mView.getCurrentDisplayRect();
                            // The grab point is stored as fractions of the display rect, so
                            // scrollIfNeeded can keep the same spot under the finger while the
                            // image scales.
                            this.mPullToDismissFingerDownLocationX = (event.getX() - displayRect.left) / displayRect.width();
                            this.mPullToDismissFingerDownLocationY = (event.getY() - displayRect.top) / displayRect.height();
                        } else {
                            this.mIsPullToDismissInProgress = false;
                        }
                    }
                } else {
                    this.mPullToDismissInitRawX = event.getRawX();
                    this.mPullToDismissInitRawY = event.getRawY();
                }
            }
        }

        public static void captureEventOf(TouchTileImageView.PullToDismissGestureOperator operator, MotionEvent event, float distanceX, float distanceY, float translationX, float translationY) {
            operator.captureMotionEvent(event, distanceX, distanceY, translationX, translationY);
        }

        public static void forceFinishOperator(TouchTileImageView.PullToDismissGestureOperator operator) {
            operator.forceFinish();
        }

        public static GestureDismissPolicy getGestureDismissPolicyOf(TouchTileImageView.PullToDismissGestureOperator operator) {
            return operator.getGestureDismissPolicy();
        }

        public static boolean isComputeFinishedOf(TouchTileImageView.PullToDismissGestureOperator operator) {
            return operator.isComputeFinished();
        }

        public static boolean isPullToDismissOf(TouchTileImageView.PullToDismissGestureOperator operator) {
            return operator.isPullToDismiss();
        }

        public static void resetOperator(TouchTileImageView.PullToDismissGestureOperator operator) {
            operator.reset();
        }

        public static void setPullToDismissEnabledOf(TouchTileImageView.PullToDismissGestureOperator operator, boolean enabled) {
            operator.setPullToDismissEnabled(enabled);
        }

        private void forceFinish() {
            // Ends detection without setting the pull flag, so isPullToDismiss stays false for the
            // rest of the gesture.
            this.mIsComputeFinished = true;
        }

        private GestureDismissPolicy getGestureDismissPolicy() {
            return this.mGestureDismissPolicy;
        }

        private boolean isComputeFinished() {
            return this.mIsComputeFinished;
        }

        private boolean isPullToDismiss() {
            // A pull counts only when pull-to-dismiss is enabled and the detected drag was
            // vertical.
            return !this.mPullToDismissEnabled ? false : this.mIsPullToDismissInProgress;
        }

        private void reset() {
            this.mFirstCheckGesture = true;
            this.mIsComputeFinished = false;
            this.mIsPullToDismissInProgress = false;
            this.mPullToDismissInitRawX = 0.0F;
            this.mPullToDismissInitRawY = 0.0F;
            this.mGestureDismissPolicy = null;
            this.mPullToDismissFingerDownLocationX = 0.0F;
            this.mPullToDismissFingerDownLocationY = 0.0F;
        }

        private void setPullToDismissEnabled(boolean pullToDismissEnabled) {
            this.mPullToDismissEnabled = pullToDismissEnabled;
        }
    }

    public interface OnDoubleScale {
        void onScale(boolean scaledUp);
    }

    /**
     * Runs X and Y OverScrollers that start at offset 0, so their positions are offsets relative
     * to the image rather than absolute coordinates. Each frame run applies the change in offset
     * as a translation. The two flags stop postFlingFrame from posting again while run is
     * executing. Instead it sets a flag, and run re-posts once when it finishes.
     */
    public class ViewFlinger implements Runnable {
        public int mPreviousScrollX = 0;
        public int mPreviousScrollY = 0;
        public OverScroller mXScroller;
        public OverScroller mYScroller;
        public boolean mEatRunOnAnimationRequest;
        public boolean mReSchedulePostAnimationCallback;

        public ViewFlinger(Context context) {
            this.mXScroller = new OverScroller(context);
            this.mYScroller = new OverScroller(context);
        }

        private void disableRunOnAnimationRequests() {
            this.mReSchedulePostAnimationCallback = false;
            this.mEatRunOnAnimationRequest = true;
        }

        private void enableRunOnAnimationRequests() {
            this.mEatRunOnAnimationRequest = false;
            if (this.mReSchedulePostAnimationCallback) {
                this.postFlingFrame();
            }

        }

        private void forceFinished(boolean finished) {
            this.mXScroller.forceFinished(finished);
            this.mYScroller.forceFinished(finished);
        }

        private boolean isFinished() {
            return this.mXScroller.isFinished() && this.mYScroller.isFinished();
        }

        /**
         * The previous offset is reset to match the start offset of 0 that every caller passes. A
         * fresh fling on one axis replaces any motion still running on that axis.
         */
        public void flingX(int startX, int velocityX, int minX, int maxX, int overX) {
            TouchTileImageView.this.log("flingX startX " + startX + " minX " + minX + " maxX " + maxX);
            this.mPreviousScrollX = 0;
            this.mXScroller.fling(startX, 0, velocityX, 0, minX, maxX, 0, 0, overX, 0);
            this.postFlingFrame();
        }

        public void flingY(int startY, int velocityY, int minY, int maxY, int overY) {
            TouchTileImageView.this.log("flingY startY " + startY + " minY " + minY + " maxY " + maxY);
            this.mPreviousScrollY = 0;
            this.mYScroller.fling(0, startY, 0, velocityY, 0, 0, minY, maxY, 0, overY);
            this.postFlingFrame();
        }

        public void postFlingFrame() {
            if (this.mEatRunOnAnimationRequest) {
                this.mReSchedulePostAnimationCallback = true;
            } else {
                // Removing the pending callback first means at most one frame is ever queued for
                // the flinger.
                TouchTileImageView.this.removeCallbacks(this);
                ViewCompat.postOnAnimation(TouchTileImageView.this, this);
            }

        }

        public void run() {
            this.disableRunOnAnimationRequests();
            // The non-short-circuit | makes both scrollers advance on every frame, even when the X
            // scroller alone reports progress.
            if (this.mXScroller.computeScrollOffset() | this.mYScroller.computeScrollOffset()) {
                int previousX = this.mPreviousScrollX;
                int previousY = this.mPreviousScrollY;
                int currX = this.mXScroller.getCurrX();
                int currY = this.mYScroller.getCurrY();
                // Only the change since the previous frame is applied. A current X of 140 after
                // 100 moves the image 40 px.
                float scrollX = currX - previousX;
                float scrollY = currY - previousY;
                TouchTileImageView.this.log("computeScroll scrollX " + scrollX);
                TouchTileImageView.this.log("computeScroll scrollY " + scrollY);
                this.mPreviousScrollX = currX;
                this.mPreviousScrollY = currY;
                TouchTileImageView.this.translateImage(scrollX, scrollY);
                if (!TouchTileImageView.this.canScrollVertically(1) && scrollY <= 0.0F && TouchTileImageView.this.mCallback != null) {
                    TouchTileImageView.this.mCallback.onSlideToBottom();
                }

                // When the scrollbars do not schedule a redraw themselves, one is requested for
                // the next animation frame.
                if (!TouchTileImageView.awakenScrollBarsFor(TouchTileImageView.this)) {
                    ViewCompat.postInvalidateOnAnimation(TouchTileImageView.this);
                }

                if (this.mXScroller.isFinished() && this.mYScroller.isFinished()) {
                    TouchTileImageView.this.log("computeScroll computeScrollOffset false");
                } else {
                    // Frames keep being posted until both scrollers finish. While run is
                    // executing, this post is deferred and then issued by
                    // enableRunOnAnimationRequests.
                    this.postFlingFrame();
                }
            }

            this.enableRunOnAnimationRequests();
        }

        public void springBackX(int startX, int minX, int maxX) {
            TouchTileImageView.this.log("springBackX startX " + startX + " minX " + minX + " maxX " + maxX);
            this.mPreviousScrollX = 0;
            // The X scroller springs from the start toward the nearer bound of min to max, and
            // does nothing if the start already lies inside that range.
            this.mXScroller.springBack(startX, 0, minX, maxX, 0, 0);
            this.postFlingFrame();
        }

        public void springBackY(int startY, int minY, int maxY) {
            TouchTileImageView.this.log("springBackY startY " + startY + " minY " + minY + " maxY " + maxY);
            this.mPreviousScrollY = 0;
            this.mYScroller.springBack(0, startY, 0, 0, minY, maxY);
            this.postFlingFrame();
        }
    }
    public static void restoreFor(TouchTileImageView view, GestureDismissPolicy policy, int pullDistance, boolean animateToPolicy, float focusX, float focusY) {
        view.restore(policy, pullDistance, animateToPolicy, focusX, focusY);
    }

    @Override
    public void stopFlingAnimation() {
        super.stopFlingAnimation();
        // Also stops this view's own flinger, which the base class does not know about.
        this.mViewFlinger.forceFinished(true);
    }

    public static boolean applyScale(TouchTileImageView view, float scaleFactor, float focusX, float focusY) {
        return view.scaleIfNeeded(scaleFactor, focusX, focusY);
    }

    public static void flingFor(TouchTileImageView view, float velocityX, float velocityY, float distanceX, float distanceY) {
        view.flingIfNeeded(velocityX, velocityY, distanceX, distanceY);
    }

    public static void switchMatrixFor(TouchTileImageView view, float focusX, float focusY, TouchTileImageView.OnDoubleScale onDoubleScale) {
        view.switchToNextMatrix(focusX, focusY, onDoubleScale);
    }

    public static void scrollFor(TouchTileImageView view, MotionEvent event, float distanceX, float distanceY) {
        view.scrollIfNeeded(event, distanceX, distanceY);
    }

    public static void alphaBackgroundFor(TouchTileImageView view, float alpha) {
        view.alphaBackgroundIfNeeded(alpha);
    }
    /**
     * Moves of near zero on both axes are skipped. Otherwise the matrix is copied, post-translated
     * and set. The slide callbacks follow the larger axis, and a tie fires neither. For example,
     * dx -5 with dy 2 fires onSlideHorizontally(true).
     */
    public void translateImage(float dx, float dy) {
        if (FloatUtils.isEqual(dx, 0.0F) && FloatUtils.isEqual(dy, 0.0F)) {
            return;
        }

        Matrix matrix = new Matrix(this.getCurrentDisplayMatrix());
        matrix.postTranslate(dx, dy);
        this.setImageMatrix(matrix);
        if (Math.abs(dy) > 0.0F && Math.abs(dy) > Math.abs(dx) && this.mCallback != null) {
            this.mCallback.onSlideVertically();
        }

        if (Math.abs(dx) > 0.0F && Math.abs(dy) < Math.abs(dx) && this.mCallback != null) {
            this.mCallback.onSlideHorizontally(dx < 0.0F);
        }
    }
    public TouchTileImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mPullDownToDismissStyle = PullDownToDismissStyle.None;
        this.mScaleToDismissEnabled = false;
        this.mPullDownToDismissByScroll = false;
        this.mScaleToDismissByScale = false;
        this.mPullToDismissTotalDistance = 0.0F;
        this.mPullDownToDismissAlpha = 1.0F;
        this.mPreviousFocusX = 0.0F;
        this.mPreviousFocusY = 0.0F;
        this.mBounceFlingEffect = false;
        this.mBounceEdgeEffect = false;
        this.mBounceScaleEffect = false;
        this.lastImageScale = -1.0F;
        this.init();
    }
    /**
     * Scales about the focus point with no clamping, so callers must keep the factor within the
     * allowed scale range.
     */
    public void scaleImage(float scale, float focusX, float focusY) {
        Matrix matrix = new Matrix(this.getCurrentDisplayMatrix());
        matrix.postScale(scale, scale, focusX, focusY);
        this.setImageMatrix(matrix);
    }

    @Override
    public void cancelAnimators() {
        // After the base cancellation, this stops the flinger and ends both animators, leaving
        // each at its final matrix and clearing its field so that the gates reopen.
        super.cancelAnimators();
        this.mViewFlinger.forceFinished(true);
        Animator restoreAnimator = this.mRestoreAnimator;
        if (restoreAnimator != null) {
            restoreAnimator.end();
            this.mRestoreAnimator = null;
        }

        ValueAnimator switchAnimator = this.mSwitchAnimator;
        if (switchAnimator != null) {
            switchAnimator.end();
            this.mSwitchAnimator = null;
        }

    }

    public TouchTileImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mPullDownToDismissStyle = PullDownToDismissStyle.None;
        this.mScaleToDismissEnabled = false;
        this.mPullDownToDismissByScroll = false;
        this.mScaleToDismissByScale = false;
        this.mPullToDismissTotalDistance = 0.0F;
        this.mPullDownToDismissAlpha = 1.0F;
        this.mPreviousFocusX = 0.0F;
        this.mPreviousFocusY = 0.0F;
        this.mBounceFlingEffect = false;
        this.mBounceEdgeEffect = false;
        this.mBounceScaleEffect = false;
        this.lastImageScale = -1.0F;
        this.init();
    }
}
