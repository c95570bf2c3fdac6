/*
 * A zoomable, pannable image view that turns touch gestures into changes of the image's display
 * matrix. An AppGestureDetector callback routes events to helpers: scroll goes to scrollIfNeeded,
 * pinch to scaleIfNeeded, fling to flingIfNeeded, double tap to switchToNextMatrix, and finger up
 * to restore. Each helper builds a new Matrix from getCurrentDisplayMatrix and applies it with
 * setImageMatrix, either at once or frame by frame through a ValueAnimator. Pull-down and
 * scale-to-dismiss gestures are detected per touch sequence by PullToDismissGestureOperator, and
 * the chosen GestureDismissPolicy drives a background alpha reported through callback.onAlpha.
 * Fling momentum runs in the inner ViewFlinger, and restore waits while a switch, another restore
 * or a fling is still active.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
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

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewConfigurationCompat;

import com.bytedance.pony.guix.widgets.touchtileimageview.gesture.AppGestureDetector;
import com.bytedance.pony.guix.widgets.touchtileimageview.gesture.ScaleGestureDetectorCompat;
import com.bytedance.pony.guix.widgets.touchtileimageview.utils.FloatUtils;
import com.bytedance.pony.guix.widgets.touchtileimageview.utils.GestureDismissPolicy;
import com.bytedance.pony.guix.widgets.touchtileimageview.utils.MatrixEvaluator;
import com.bytedance.pony.guix.widgets.touchtileimageview.utils.MatrixUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * All geometry comes from the inherited current display matrix and rect, the view rect and the
 * base origin rect. Every gesture composes a translate or scale onto a copy of the current matrix
 * and sets the result back.
 */
public class TouchTileImageView extends TouchBaseImageView {

    private static final String TAG = "TouchTileImageView";
    /**
     * Becomes true once any move in the current sequence has more than one pointer, and stays true
     * until the sequence is reset. While true, drags move the image by the raw delta without edge
     * clamping, and the parent is not given interception back at the edges.
     */
    private boolean mCanScrollByOnePoint = false;
    /**
     * The scaled paging touch slop in pixels. PullToDismissGestureOperator uses it as the vertical
     * raw distance a drag must cover before its direction is decided.
     */
    private float mTouchSlop;
    /**
     * A fling component slower than mMinFlingVelocity is treated as zero in flingIfNeeded.
     */
    private int mMinFlingVelocity;
    private int mMaxFlingVelocity;
    /**
     * Pixel thresholds converted from the dip constants below in init. A vertical fling must beat
     * both of them before it is checked against the swipe-to-dismiss matrices.
     */
    private int mSwipeMinimumVelocity;
    private int mSwipeFlingDistance;
    /**
     * Both values are in dips and are scaled by display density once in init; with density 3 they
     * become 1200 px/s and 75 px.
     */
    private static final int MIN_FLING_VELOCITY = 400; // dips per second
    private static final int MIN_DISTANCE_FOR_FLING = 25; // dips
    private AppGestureDetector mGestureDetector;
    /**
     * Double-tap zoom animation. The field is only cleared by reset and cancelRunningAnimators, so
     * the guards check isRunning rather than null.
     */
    private ValueAnimator mSwitchAnimator = null;
    /**
     * None turns pull-down-to-dismiss off, Transition moves the image vertically only, and
     * TransitionAndScale also rescales it as the pull grows.
     */
    private PullDownToDismissStyle mPullDownToDismissStyle = PullDownToDismissStyle.None;
    private boolean mScaleToDismissEnabled = false;

    /**
     * Owns the fling and spring-back scrollers that move the image after a fling.
     */
    private ViewFlinger mViewFlinger;

    /**
     * Decides once per touch sequence whether a drag is a pull-down-to-dismiss, and supplies the
     * policy for it.
     */
    private PullToDismissGestureOperator mPullToDismissGestureOperator;
    // 从上一次从 ACTION_DOWN 到本次的 ACTION_MOVE 过程中, ImageView 在高度上移动的距离;
    private float mPullToDismissTotalDistance = 0;
    // 根据下拉的手势计算出的底色透明度alpha值;
    private float mPullDownToDismissAlpha = 1;
    // 是否正在支持下拉关闭手势过程中;
    private boolean mPullDownToDismissByScroll = false;

    /**
     * During a dismiss gesture the captured policy may supply its own minimum scale from the base
     * and view rects. A result of zero or less falls back to the inherited minimum.
     */
    @Override
    protected float getMinScaleValue() {
        if (mGestureDismissPolicy != null) {
            final float value = mGestureDismissPolicy
                    .getMinScaleValue(getBaseOriginDisplayRect(), getViewRect());
            if (value > 0) {
                return value;
            }
        }
        return super.getMinScaleValue();
    }

    /**
     * AnimatorSet started by restore and cleared in its own end listener. While it runs, restore
     * and fling do nothing, and a double tap ends it first.
     */
    private Animator mRestoreAnimator = null;

    /**
     * Called once, right after the switch animation starts, with true when the target scale is
     * larger than the scale before the switch.
     */
    interface OnDoubleScale {
        void onScale(boolean isBigger);
    }

    /**
     * Focus of the last applied pinch step. Restore uses it as the pivot when shrinking an
     * over-max scale, and it is 0,0 if no pinch happened in the sequence.
     */
    private float mPreviousFocusX = 0;
    private float mPreviousFocusY = 0;

    /**
     * Non-null means the current sequence is in a dismiss mode, either pull-down or scale-down. It
     * is set by scrollIfNeeded or scaleIfNeeded and cleared when the sequence resets.
     */
    private GestureDismissPolicy mGestureDismissPolicy;

    /**
     * Optional rubber-band effects: overscroll on fling, a quarter-speed drag past the vertical
     * edges, and a quarter-speed pinch past the scale limits.
     */
    private boolean mBounceFlingEffect = false;
    private boolean mBounceEdgeEffect = false;
    private boolean mBounceScaleEffect = false;

    /**
     * Every constructor ends in init, so the flinger, thresholds and gesture detector exist before
     * the first touch event.
     */
    public TouchTileImageView(Context context) {
        super(context);
        init();
    }

    public TouchTileImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TouchTileImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Reads the scaled slop and fling limits, converts the dip constants with screen density, and
     * wires the gesture callback that holds all touch handling. Scrollbars are initialised last,
     * so awakenScrollBars in onTouchEvent has scrollbar state to work with.
     */
    private void init() {

        mViewFlinger = new ViewFlinger(getContext());
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        mPullToDismissGestureOperator = new PullToDismissGestureOperator(mTouchSlop, this);

        // Casts truncate: with density 2.75 the swipe distance is 68.75 and becomes 68 px.
        final float density = getContext().getResources().getDisplayMetrics().density;
        mSwipeMinimumVelocity = (int) (MIN_FLING_VELOCITY * density);
        mSwipeFlingDistance = (int) (MIN_DISTANCE_FOR_FLING * density);

        mGestureDetector = new AppGestureDetector(getContext(), new AppGestureDetector.Callback() {

            // The sequence is claimed only when no inherited animation runs and a base rect
            // exists. Returning false leaves the whole sequence to the parent.
            @Override
            public boolean onDown(final MotionEvent downEvent) {
                if (isAnimationIdle() && canUseGesture()) {

                    // 手势开始后优先级在最高端, 所以强制停止所有其他动作.
                    // 例如 restore / computeScroll 等.
                    mViewFlinger.forceFinished(true);

                    logDebug("onDown");

                    // 屏蔽上级 ViewPager / ViewPager2 等布局对事件的拦截处理;
                    getParent().requestDisallowInterceptTouchEvent(true);

                    return true;
                } else {
                    return false;
                }
            }

            // The negated distances are handed on as the image translation, so a positive scrollX
            // moves the image right.
            @Override
            public boolean onScroll(final MotionEvent downEvent,
                                    final MotionEvent moveEvent,
                                    final float distanceX,
                                    final float distanceY) {

                // Sticky OR: once any move of the sequence has two pointers, the flag stays true
                // until reset.
                mCanScrollByOnePoint |= moveEvent.getPointerCount() > 1;

                scrollIfNeeded(moveEvent, -distanceX, -distanceY);

                final RectF displayRect = getCurrentDisplayRect();

                final int left = (int) displayRect.left;
                final int right = (int) displayRect.right;

                // 图片已到达边缘时, 允许上级布局拦截事件;
                if (left >= 0 && (-distanceX) > 0 && !mCanScrollByOnePoint) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }

                // Mirror of the left-edge check: when the right edge is at or inside the view and
                // the finger moves the image left, the parent may intercept. Both checks are
                // skipped for sequences that ever used two fingers.
                if (right <= getWidth() && (-distanceX) < 0 && !mCanScrollByOnePoint) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }

                return true;
            }

            // Snapshots the gesture fields into locals before resetGestureDetectorState clears
            // them. It then drops the rest of the sequence and hands the snapshots to restore,
            // which decides between exit, a return to the policy matrix, or clamping back into
            // bounds.
            @Override
            public void onFingerUp(final int fingerCount) {
                super.onFingerUp(fingerCount);

                GestureDismissPolicy restorePolicy = mGestureDismissPolicy;
                // The accumulated pull distance is truncated to whole pixels for canExit.
                int pullToDismissTotalDistance = (int) mPullToDismissTotalDistance;
                // 如果有缩放到关闭支持, 可能 mPreviousFocusX / mPreviousFocusY 已经被更新;
                float pivotX = mPreviousFocusX;
                float pivotY = mPreviousFocusY;
                boolean pullDownToDismissByScroll = mPullDownToDismissByScroll;

                // 恢复到初始状态;
                resetGestureDetectorState();

                // 强制取消所有某些残留的触摸事件;
                mGestureDetector.cancelAllTouchEventUntilNextDownEvent();

                restore(restorePolicy, pullToDismissTotalDistance, pullDownToDismissByScroll,
                        pivotX, pivotY);
            }

            @Override
            public boolean onScaleBegin(final ScaleGestureDetectorCompat detector) {
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }

            // Pinch is ignored once a pull-down has started, so the two gestures do not fight over
            // the matrix. The focus is stored first so restore can use it as a pivot.
            @Override
            public boolean onScale(final ScaleGestureDetectorCompat detector) {
                if (!mPullDownToDismissByScroll) {
                    mPreviousFocusX = detector.getFocusX();
                    mPreviousFocusY = detector.getFocusY();
                    scaleIfNeeded(detector.getScaleFactor(), detector.getFocusX(),
                            detector.getFocusY());
                }
                return true;
            }

            // The distances run from the down event to the last event, and flingIfNeeded uses them
            // only for the swipe-to-dismiss test.
            @Override
            public boolean onFling(final MotionEvent downEvent,
                                   final MotionEvent lastMotionEvent,
                                   final float e1velocityX,
                                   final float e1velocityY) {
                flingIfNeeded(e1velocityX, e1velocityY,
                        lastMotionEvent.getX() - downEvent.getX(),
                        lastMotionEvent.getY() - downEvent.getY());
                return true;
            }


            @Override
            public void onScaleEnd(final ScaleGestureDetectorCompat detector) {
                super.onScaleEnd(detector);

            }

            // Cycles to the next configured zoom level around the tap point. The callback is told
            // only about zooming in.
            @Override
            public boolean onDoubleTapEvent(final MotionEvent motionEvent) {
                switchToNextMatrix(motionEvent.getX(), motionEvent.getY(),
                        new OnDoubleScale() {
                            @Override
                            public void onScale(boolean isBigger) {
                                if (isBigger && callback != null) {
                                    callback.onScaleLargeByDoubleClick();
                                }
                            }
                        });
                return true;
            }

            // Without a callback the tap is still reported as consumed.
            @Override
            public boolean onSingleTapConfirmed(final MotionEvent motionEvent) {
                if (callback != null) {
                    return callback.onClick();
                }
                return true;
            }

            @Override
            public void onLongPress(final MotionEvent e) {
                super.onLongPress(e);
                if (callback != null) {
                    callback.onLongClick();
                }
            }

            // Clears per-sequence state without starting restore and without cancelling further
            // events, unlike onFingerUp.
            @Override
            public void onGestureEnd() {
                super.onGestureEnd();

                // 如果有缩放到关闭支持, 可能 mPreviousFocusX / mPreviousFocusY 已经被更新;
                GestureDismissPolicy restorePolicy = mGestureDismissPolicy;
                float pullToDismissTotalDistance = mPullToDismissTotalDistance;
                float pivotX = mPreviousFocusX;
                float pivotY = mPreviousFocusY;
                boolean pullDownToDismissByScroll = mPullDownToDismissByScroll;

                // 恢复到初始状态;
                resetGestureDetectorState();
            }

            // Returns every per-sequence field to its starting value. The next down event then
            // begins with no dismiss policy, no pull or scale dismiss latched, and the operator
            // ready to classify again. lastImageScale is not reset here.
            private void resetGestureDetectorState() {
                mCanScrollByOnePoint = false;
                mPullDownToDismissByScroll = false;
                mPullToDismissTotalDistance = 0;
                mScaleToDismissByScale = false;
                mPreviousFocusX = 0;
                mPreviousFocusY = 0;
                mGestureDismissPolicy = null;
                mPullToDismissGestureOperator.reset();
            }
        });
        hackInitializeScrollbars();
    }

    /**
     * Scans the configured pull-to-dismiss policies in array order and returns the first non-null
     * one whose isSupport accepts the current display matrix. Returns null when the array is null
     * or nothing matches, and then the pull never enters dismiss mode.
     */
    private GestureDismissPolicy findTargetGestureDismissPolicy() {
        GestureDismissPolicy targetGestureDismissPolicy = null;

        final GestureDismissPolicy[] restoreMatrixPolicies = configuration
                .getPullToDismissPolicy();

        if (restoreMatrixPolicies != null) {
            final Matrix currentInstantiateMatrix = getCurrentDisplayMatrix();

            for (GestureDismissPolicy restorePolicy : restoreMatrixPolicies) {
                if (restorePolicy != null
                        && restorePolicy.isSupport(currentInstantiateMatrix)) {
                    targetGestureDismissPolicy = restorePolicy;
                    break;
                }
            }
        }

        return targetGestureDismissPolicy;
    }

    /**
     * Keeps the operator's enabled flag in step with the style, so None makes isPullToDismiss
     * always false.
     */
    public void setPullDownToDismissStyle(PullDownToDismissStyle pullDownToDismissStyle) {
        mPullDownToDismissStyle = pullDownToDismissStyle;
        mPullToDismissGestureOperator.setPullToDismissEnabled(isPullDownToDismissEnabled());
    }

    private boolean isPullDownToDismissEnabled() {
        return mPullDownToDismissStyle != PullDownToDismissStyle.None;
    }

    /**
     * Read on every pinch step and in restore, so changing it mid-gesture takes effect on the next
     * event.
     */
    public void setScaleToDismissEnabled(boolean scaleToDismissEnabled) {
        mScaleToDismissEnabled = scaleToDismissEnabled;
    }

    private boolean isScaleToDismissEnabled() {
        return mScaleToDismissEnabled;
    }

    /**
     * Stops touch handling for the rest of the sequence, halts the flinger, and ends both
     * animators. end() jumps each animator to its final matrix, where cancel() would leave the
     * image mid-way.
     */
    @Override
    public void reset() {
        super.reset();
        // 强制结束所有当前手势群触摸事件;
        mGestureDetector.cancelAllTouchEventUntilNextDownEvent();
        // 强制结束所有需要自适应的动画;
        mViewFlinger.forceFinished(true);
        if (mSwitchAnimator != null) {
            mSwitchAnimator.end();
            mSwitchAnimator = null;
        }
        if (mRestoreAnimator != null) {
            mRestoreAnimator.end();
            mRestoreAnimator = null;
        }
    }

    /**
     * A null base rect means there is no image geometry to transform, so onDown refuses the
     * sequence.
     */
    private boolean canUseGesture() {
        // 没有基础展示点矩阵, 说明目前图像处于异常状态, 这个 Bitmap 没有设, 于是异常处理;
        return getBaseOriginDisplayRect() != null;
    }

    /**
     * Scrollbars are woken on every event. While an inherited animation is running, every event is
     * refused and the detector never sees it.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent e) {

        if (isVerticalScrollBarEnabled() || isHorizontalScrollBarEnabled()) {
            awakenScrollBars();
        }

        if (!isAnimationIdle()) {
            return false;
        }

        return mGestureDetector.onTouchEvent(e);
    }

    /**
     * Post-translates a copy of the current matrix. The slide callbacks report only the dominant
     * axis: deltaX -5 and deltaY 2 gives onSlideHorizontally(true). Equal non-zero magnitudes fire
     * neither callback.
     */
    protected void translateImage(float deltaX, float deltaY) {
        // 在小数层面上的等价优化;
        if (FloatUtils.isEqual(deltaX, 0.f) && FloatUtils.isEqual(deltaY, 0.f)) {
            return;
        }

        Matrix targetMatrix = new Matrix(getCurrentDisplayMatrix());
        targetMatrix.postTranslate(deltaX, deltaY);
        setImageMatrix(targetMatrix);

        // 因为 delta 是下一个移动点距离当前点移动的距离, 所以判断点的方向取相反数;
        if (Math.abs(deltaY) > 0 && Math.abs(deltaY) > Math.abs(deltaX) && callback != null) {
            callback.onSlideVertically();
        }

        if (Math.abs(deltaX) > 0 && Math.abs(deltaY) < Math.abs(deltaX) && callback != null) {
            callback.onSlideHorizontally(deltaX < 0);
        }
    }

    /**
     * The value is a factor relative to the current scale, not an absolute scale. For example, 1.1
     * at a current scale of 2 gives 2.2, pivoting on x,y in view coordinates.
     */
    protected void scaleImage(float newScaleValue, float x, float y) {
        final Matrix targetMatrix = new Matrix(getCurrentDisplayMatrix());
        targetMatrix.postScale(newScaleValue, newScaleValue, x, y);
        setImageMatrix(targetMatrix);
    }

    // 对下拉关闭的情况进行衰变透明度动画兜底;
    // Transition 类型执行位移关闭动画;
    @Override
    protected ValueAnimator getDefaultDisappearFallbackAnimator() {
        // For Transition style, this builds an animation that slides the image vertically until it
        // is fully off-screen. An image no taller than the view leaves downward if its centre is
        // at or below the view centre, else upward. With view 0..1000 and image 200..700 (centre
        // 450), it moves by 0 - 700 = -700 and ends at -500..0.
        if (mPullDownToDismissStyle == PullDownToDismissStyle.Transition
                && getBaseOriginDisplayRect() != null) {
            final Matrix restoreMatrix = getCurrentDisplayMatrix();

            final RectF displayRect = getCurrentDisplayRect();
            final RectF viewRect = getViewRect();
            if (displayRect.height() <= viewRect.height()) {
                if (displayRect.centerY() >= viewRect.centerY()) {
                    restoreMatrix.postTranslate(0, viewRect.bottom - displayRect.top);
                } else {
                    restoreMatrix.postTranslate(0, viewRect.top - displayRect.bottom);
                }
            } else {
                // Taller image: it leaves downward when its top is at or below the view top. It
                // leaves upward when its bottom is above the view bottom, and downward otherwise.
                if (displayRect.top >= 0) {
                    restoreMatrix.postTranslate(0, viewRect.bottom - displayRect.top);
                } else {
                    if (displayRect.bottom < viewRect.bottom) {
                        restoreMatrix.postTranslate(0, viewRect.top - displayRect.bottom);
                    } else {
                        restoreMatrix.postTranslate(0, viewRect.bottom - displayRect.top);
                    }
                }
            }

            // Interpolates from a copy of the current matrix to the off-screen matrix. Each frame
            // passes setImageMatrix a new copy of the animated value, not the animated object
            // itself.
            final ValueAnimator translateMatrixAnimator = ValueAnimator.ofObject(
                    new MatrixEvaluator(),
                    new Matrix(getCurrentDisplayMatrix()),
                    restoreMatrix
            );

            translateMatrixAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Matrix currentDisplayMatrix = (Matrix) animation.getAnimatedValue();
                    setImageMatrix(new Matrix(currentDisplayMatrix));
                }
            });
            return translateMatrixAnimator;
        } else {
            return super.getDefaultDisappearFallbackAnimator();
        }
    }

    /**
     * Runs once the finger lifts, using the snapshots taken before the reset. If a dismiss mode is
     * on and a policy was captured, it may exit, or after a pull-down it animates back to the
     * policy matrix. Otherwise it animates the image into scale limits and view bounds, with the
     * background alpha returning to 1.
     */
    private void restore(final GestureDismissPolicy restorePolicy, int pullDownToDismissDistance,
                         boolean pullDownToDismissByScroll, float pivotX, float pivotY) {

        if (mSwitchAnimator != null && mSwitchAnimator.isRunning()) {
            return;
        }
        //已经在restore了
        if (mRestoreAnimator != null && mRestoreAnimator.isRunning()) {
            return;
        }
        if (!mViewFlinger.isFinished()) {
            return;
        }
        logDebug("restore");
        // A scale-to-dismiss gesture also has a policy here, but because pullDownToDismissByScroll
        // is false it skips the policy-matrix branch and reaches the generic clamping below.
        if (isPullDownToDismissEnabled() || isScaleToDismissEnabled()) {
            if (restorePolicy == null) {
                // 如果这里是空, 说明用户没有设置此时对应匹配的个性化设置或者没重写恢复方法;
                // 直接执行下面默认情况 fallback 处理;
            } else {
                if (restorePolicy.canExit(mPullDownToDismissStyle,
                        MatrixUtils.scaleValue(getCurrentDisplayMatrix()),
                        getCurrentDisplayRect(),
                        getViewRect(),
                        pullDownToDismissDistance)) {
                    // The exit only happens if the callback returns true. Then every remaining and
                    // future touch is ignored, and no restore animation runs; a false answer falls
                    // through to restoring.
                    if (callback != null && callback.onExit()) {
                        // 如果回调触发退出时, 则取消所有当前触摸序列, 而且
                        // 停止后续所有触摸序列.
                        mGestureDetector.cancelAllTouchEventForever();
                        return;
                    }
                }

                // After a pull-down, the image animates back to the policy's own matrix instead of
                // being clamped, and the background fades back in alongside when an alpha animator
                // exists.
                if (pullDownToDismissByScroll) {
                    // 应该 fallback 到正确的缩放矩阵;
                    final ValueAnimator translateMatrixAnimator = ValueAnimator.ofObject(
                            new MatrixEvaluator(),
                            new Matrix(getCurrentDisplayMatrix()),
                            restorePolicy.matrix
                    );

                    translateMatrixAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            Matrix currentDisplayMatrix = (Matrix) animation.getAnimatedValue();
                            setImageMatrix(new Matrix(currentDisplayMatrix));
                        }
                    });

                    final AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.setInterpolator(getInterpolator());

                    final Animator alphaAnimator = getAlphaToOpacityAnimator();
                    if (alphaAnimator != null) {
                        animatorSet.playTogether(
                                translateMatrixAnimator,
                                alphaAnimator
                        );
                    } else {
                        animatorSet.play(translateMatrixAnimator);
                    }
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(final Animator animation) {
                            super.onAnimationEnd(animation);
                            mRestoreAnimator = null;
                        }
                    });
                    // Stored before start so the running-check guards in restore and fling see it
                    // at once; the end listener clears it.
                    mRestoreAnimator = animatorSet;
                    animatorSet.start();
                    return;
                }
            }
        }

        // Nothing to do when the image covers the whole view and its scale is within limits. For
        // example, rect -100,-50,1200,2000 in a 1080x1920 view at an allowed scale returns here
        // with no animation.
        RectF displayRect = getCurrentDisplayRect();
        if (FloatUtils.isLessThanEqual(displayRect.left, 0) &&
                FloatUtils.isLessThanEqual(displayRect.top, 0) &&
                FloatUtils.isGreaterThanEqual(displayRect.right, getWidth()) &&
                FloatUtils.isGreaterThanEqual(displayRect.bottom, getHeight())) {
            final float scaleValue = MatrixUtils.scaleValue(getCurrentDisplayMatrix());
            if (scaleValue <= getMaxScaleValue() && scaleValue >= getMinScaleValue()) {
                return;
            }
        }

        Matrix targetMatrix = null;
        float currentScaleValue = MatrixUtils.scaleValue(getCurrentDisplayMatrix());

        // An over-max scale is brought back to the maximum around the last pinch focus. With
        // current 4 and max 3, the factor is 0.75. displayRect is replaced by the base rect mapped
        // through this target, so the offset checks below see the post-shrink rect.
        if (currentScaleValue >= getMaxScaleValue()) {
            // 之后的处理使用也会恢复到 "缩放显示矩阵" 这个矩阵;
            targetMatrix = new Matrix(getCurrentDisplayMatrix());
            targetMatrix.postScale(getMaxScaleValue() / currentScaleValue,
                    getMaxScaleValue() / currentScaleValue, pivotX, pivotY);
            Matrix targetDisplayMatrix = targetMatrix;

            final RectF targetDisplayRect = new RectF();
            targetDisplayMatrix.mapRect(targetDisplayRect, getBaseOriginDisplayRect());

            displayRect = targetDisplayRect;
        } else {
            targetMatrix = new Matrix(getCurrentDisplayMatrix());
        }

        final RectF baseRect = getMiniBaseDisplayRect();
        final float baseRectWidth = displayRect.width();
        final float baseRectHeight = displayRect.height();
        // First case: smaller than the minimum base rect in either dimension. The target becomes
        // the minimum matrix outright, discarding any translation computed so far.
        if (FloatUtils.isLessThan(baseRectWidth, baseRect.width()) ||
                FloatUtils.isLessThan(baseRectHeight, baseRect.height())) {
            targetMatrix = getMiniMatrix();
        } else if (FloatUtils.isLessThan(baseRectWidth, getWidth()) ||
                FloatUtils.isLessThan(baseRectHeight, getHeight())) {
            // Second case: smaller than the view in at least one dimension. A short axis is
            // centred, and an axis at least view-sized has its edge gaps closed.
            float centerTranslateLength = 0;
            float deltaX = 0;
            float deltaY = 0;
            if (FloatUtils.isLessThan(baseRectWidth, getWidth())) {
                // getWidth() / 2 is integer division, so a width of 1081 gives a centre of 540.
                // With centreX at 500, deltaX is 40.
                centerTranslateLength = getWidth() / 2 - displayRect.centerX();
                deltaX = centerTranslateLength;
            } else {
                final float leftOffset = displayRect.left;
                final float rightOffset = getWidth() - displayRect.right;

                // A gap on both sides centres the axis, a left gap shifts left by its size, and a
                // right gap shifts right by its size. No gap leaves deltaX at 0.
                if (leftOffset > 0 && rightOffset > 0) {
                    centerTranslateLength = getWidth() / 2 - displayRect.centerX();
                    deltaX = centerTranslateLength;
                } else if (leftOffset > 0) {
                    deltaX = -leftOffset;
                } else if (rightOffset > 0) {
                    deltaX = rightOffset;
                }
            }

            // Same rule vertically: with view height 2000 and an image 1500 tall centred at 900,
            // deltaY = 1000 - 900 = 100.
            if (FloatUtils.isLessThan(baseRectHeight, getHeight())) {
                centerTranslateLength = getHeight() / 2 - displayRect.centerY();
                deltaY = centerTranslateLength;
            } else {
                final float topOffset = displayRect.top;
                final float bottomOffset = getHeight() - displayRect.bottom;

                if (FloatUtils.isGreaterThan(topOffset, 0) && FloatUtils.isGreaterThan(bottomOffset, 0)) {
                    centerTranslateLength = getHeight() / 2 - displayRect.centerY();
                    deltaY = centerTranslateLength;
                } else if (FloatUtils.isGreaterThan(topOffset, 0)) {
                    deltaY = -topOffset;
                } else if (FloatUtils.isGreaterThan(bottomOffset, 0)) {
                    deltaY = bottomOffset;
                }
            }

            // Already centred or flush, so no animation is started and the background alpha is
            // left as it is.
            if (FloatUtils.isEqual(deltaX, 0) && FloatUtils.isEqual(deltaY, 0)) {
                return;
            }

            targetMatrix.postTranslate(deltaX, deltaY);

        } else {
            // Third case: the image covers the view in both dimensions, so only gaps at the edges
            // are closed. With left 30 and right 1300 in a 1080 view, the image shifts by -30.
            final float leftOffset = displayRect.left;
            final float rightOffset = getWidth() - displayRect.right;
            final float topOffset = displayRect.top;
            final float bottomOffset = getHeight() - displayRect.bottom;

            float centerXTranslateLength = 0;
            float centerYTranslateLength = 0;

            if (FloatUtils.isGreaterThan(leftOffset, 0) && FloatUtils.isGreaterThan(rightOffset, 0)) {
                centerXTranslateLength = getWidth() / 2 - displayRect.centerX();
            } else if (FloatUtils.isGreaterThan(leftOffset, 0)) {
                centerXTranslateLength = -leftOffset;
            } else if (FloatUtils.isGreaterThan(rightOffset, 0)) {
                centerXTranslateLength = rightOffset;
            }

            if (FloatUtils.isGreaterThan(topOffset, 0) && FloatUtils.isGreaterThan(bottomOffset, 0)) {
                centerYTranslateLength = getHeight() / 2 - displayRect.centerY();
            } else if (FloatUtils.isGreaterThan(topOffset, 0)) {
                centerYTranslateLength = -topOffset;
            } else if (FloatUtils.isGreaterThan(bottomOffset, 0)) {
                centerYTranslateLength = bottomOffset;
            }
            targetMatrix.postTranslate(centerXTranslateLength, centerYTranslateLength);
        }

        // Animates from a copy of the current matrix to the computed target, applying a fresh copy
        // each frame.
        final ValueAnimator translateMatrixAnimator = ValueAnimator.ofObject(
                new MatrixEvaluator(),
                new Matrix(getCurrentDisplayMatrix()),
                targetMatrix
        );

        translateMatrixAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Matrix currentDisplayMatrix = (Matrix) animation.getAnimatedValue();
                setImageMatrix(new Matrix(currentDisplayMatrix));
            }
        });

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(getInterpolator());
        // The matrix move and the background fade back to full opacity play together under one
        // interpolator.
        animatorSet.playTogether(
                translateMatrixAnimator,
                getAlphaToOpacityAnimator()
        );
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                super.onAnimationEnd(animation);
                mRestoreAnimator = null;
            }
        });
        mRestoreAnimator = animatorSet;
        animatorSet.start();
    }

    /**
     * Latched true once a pinch takes the scale strictly below the scale-to-dismiss policy's
     * matrix scale. It stays true until the sequence resets, and blocks fling and the scale bounce
     * meanwhile.
     */
    private boolean mScaleToDismissByScale = false;
    /**
     * Scale after the previous scaleIfNeeded call, or -1 before the first one. It is not cleared
     * between touch sequences.
     */
    private float lastImageScale = -1f;

    /**
     * Applies a relative pinch factor, clamped so the result stays within min and max scale unless
     * a bounce applies. It may then enter scale-to-dismiss and update the background alpha.
     * Returns true when the factor was applied unchanged, including a factor of exactly 1.
     */
    private boolean scaleIfNeeded(float scaleValue, float x, float y) {
        if (scaleValue == 1) {
            return true;
        }
        float newScaleValue = scaleValue;
        final float currentScaleValue = MatrixUtils.scaleValue(getCurrentDisplayMatrix());

        if (scaleValue < 1) {
            // Shrink clamp: with current 1.2, min 1.0 and factor 0.8, max(0.833, 0.8) = 0.833
            // lands exactly on 1.0. Already at the minimum, the result is 1.0, and with bounce on
            // it becomes 1 - 0.2 * 0.25 = 0.95.
            newScaleValue = Math.max(getMinScaleValue() / currentScaleValue, scaleValue);
            if (newScaleValue >= 1) {
                if (!isScaleToDismissEnabled()) {
                    if (mBounceScaleEffect && !mPullDownToDismissByScroll && !mScaleToDismissByScale) {
                        if (currentScaleValue <= getMinScaleValue()) {
                            final float bounceScaleValue = 0.25f;
                            newScaleValue = 1 - ((1 - scaleValue) * bounceScaleValue);
                        }
                    }
                }
            }
        } else if (scaleValue > 1) {
            // Grow clamp mirrors it: at current 3 with max 3, factor 1.2 clamps to 1. With bounce
            // on, that becomes (0.2 * 0.25) + 1 = 1.05.
            newScaleValue = Math.min(getMaxScaleValue() / currentScaleValue, scaleValue);
            if (newScaleValue <= 1) {
                if (mBounceScaleEffect && !mPullDownToDismissByScroll && !mScaleToDismissByScale) {
                    if (currentScaleValue >= getMaxScaleValue()) {
                        final float bounceScaleValue = 0.25f;
                        newScaleValue = (scaleValue - 1) * bounceScaleValue + 1;
                    }
                }
            }
        }

        scaleImage(newScaleValue, x, y);

        // Measured after the change, so the dismiss test and the alpha see the new scale.
        final float scaleToDismissScale = MatrixUtils.scaleValue(getCurrentDisplayMatrix());

        {
            logDebug("scaleIfNeeded scaleValue " + scaleValue + " newScaleValue " + newScaleValue);
            // Enters scale-to-dismiss at most once per sequence, never during a pull-down. The
            // policy is picked by the current rotation. From then on, getMinScaleValue and restore
            // use that policy.
            if (!mPullDownToDismissByScroll && isScaleToDismissEnabled() && !mScaleToDismissByScale) {

                final GestureDismissPolicy scaleToDismissPolicy = configuration
                        .getScaleToDismissPolicy(getImageRotateDegrees());
                if (scaleToDismissPolicy != null) {
                    if (FloatUtils.isExactlyLessThan(scaleToDismissScale,
                            MatrixUtils.scaleValue(scaleToDismissPolicy.matrix))) {
                        mGestureDismissPolicy = scaleToDismissPolicy;
                        mScaleToDismissByScale = true;
                    }
                }
            }

            // The alpha comes from the policy with a pull distance of 0, because scale alone
            // drives it in this mode.
            if (mScaleToDismissByScale && mGestureDismissPolicy != null) {
                alphaBackgroundIfNeeded(mGestureDismissPolicy
                        .getAlphaValue(scaleToDismissScale,
                                getMinScaleValue(),
                                getCurrentDisplayRect(),
                                getViewRect(),
                                0));
            }
        }

        // Reports growth whenever this call's resulting scale is above the previous call's,
        // including across sequences, since lastImageScale persists.
        if (lastImageScale >= 0 && lastImageScale < scaleToDismissScale && callback != null) {
            callback.onScaleLarge();
        }

        lastImageScale = scaleToDismissScale;

        // Exact comparison: any clamp or bounce that changed the factor makes this false.
        return FloatUtils.isExactlyEqual(scaleValue, newScaleValue);
    }

    /**
     * True only when the current scale is strictly above the scale of the base rect matrix.
     */
    public boolean isImageScaleLarge() {
        return MatrixUtils.scaleValue(getBaseRectMatrix()) < MatrixUtils.scaleValue(getCurrentDisplayMatrix());
    }

    /**
     * Main drag path, checked in order. A multi-finger drag moves freely. A drag the image can
     * follow on both axes moves the image and closes pull detection. Otherwise the move feeds pull
     * detection, then either drives the dismiss gesture or falls back to a clamped move with an
     * optional edge bounce.
     */
    private void scrollIfNeeded(final MotionEvent ev, float scrollX, float scrollY) {

        if (mCanScrollByOnePoint && !mPullDownToDismissByScroll) {
            translateImage(scrollX, scrollY);
            return;
        }

        // The clamps return only the part of the move that keeps edges from pulling inward past
        // the view; for example, with left -100 a request of +150 becomes 100.
        int adjustScrollX = getTranslationX(scrollX);
        int adjustScrollY = getTranslationY(scrollY);
        // Both axes must move; an image pannable only horizontally gets adjustScrollY 0 on a
        // downward drag, so pull detection still runs.
        if (adjustScrollX != 0 && adjustScrollY != 0 && !mPullDownToDismissByScroll) {
            translateImage(adjustScrollX, adjustScrollY);
            // 如果开始移动图片则强制停止下拉关闭的手势统计;
            mPullToDismissGestureOperator.forceFinish();
            return;
        }

        // 判断是否进入下拉关闭嵌套滑动事件
        boolean isNestedSlide = false;

        // The operator is fed only until it decides, once per sequence. A positive decision with a
        // policy puts the sequence into dismiss mode, and isNestedSlide marks that first move so
        // it does not count toward the distance.
        if (!mPullToDismissGestureOperator.isComputeFinished()) {
            mPullToDismissGestureOperator.captureMotionEvent(ev, scrollX, scrollY,
                    adjustScrollX, adjustScrollY);
            if (mPullToDismissGestureOperator.isComputeFinished()
                    && mPullToDismissGestureOperator.isPullToDismiss()) {
                mGestureDismissPolicy = mPullToDismissGestureOperator
                        .getGestureDismissPolicy();
                if (mGestureDismissPolicy != null) {
                    isNestedSlide = true;
                    mPullDownToDismissByScroll = true;
                    mPullToDismissTotalDistance = 0;
                }
            }
        }

        // Fires on each move where the image's bottom edge is already at or inside the view and
        // the requested vertical translation is zero or upward.
        if (!canScrollVertically(1) && scrollY <= 0f) {
            // 向下滑动到底部时
            if (callback != null) {
                callback.onSlideToBottom();
            }
        }

        // Dismiss mode: the move drives the dismiss animation instead of panning, and the method
        // always returns from this block.
        if (mGestureDismissPolicy != null) {
            if (isNestedSlide) {
                //嵌套滑动第一次从零开始计算
                mPullToDismissTotalDistance = 0f;
                return;
            }
            mPullToDismissTotalDistance += scrollY;

            // The policy turns the pulled distance into an absolute scale, which is converted to a
            // factor relative to the current scale. The image is then moved so the spot first
            // grabbed stays under the finger.
            if (mPullDownToDismissStyle == PullDownToDismissStyle.TransitionAndScale) {
                float currentValue = MatrixUtils.scaleValue(getCurrentDisplayMatrix());

                float newValue = mGestureDismissPolicy.getScaleValue(
                        currentValue,
                        getMinScaleValue(),
                        getCurrentDisplayRect(),
                        getViewRect(),
                        mPullToDismissTotalDistance);
                float scale = newValue / currentValue;

                scaleIfNeeded(
                        scale,
                        ev.getX(),
                        ev.getY());

                //scroll方向的手势，对齐移动
                final RectF currentDisplayRect = getCurrentDisplayRect();

                // For example, a grab fraction of 0.5,0.25 on a rect with left 100, width 400, top
                // 200 and height 800 gives the anchor 300,400. A finger at 320,450 then moves the
                // image by 20,50.
                float displayCenterX = currentDisplayRect.left + currentDisplayRect.width() * mPullToDismissGestureOperator.mPullToDismissFingerDownLocationX;
                float displayCenterY = currentDisplayRect.top + currentDisplayRect.height() * mPullToDismissGestureOperator.mPullToDismissFingerDownLocationY;

                translateImage(ev.getX() - displayCenterX, ev.getY() - displayCenterY);

            } else if (mPullDownToDismissStyle == PullDownToDismissStyle.Transition) {
                // Transition style moves vertically only, by the raw delta, without edge clamping.
                translateImage(0, scrollY);
            }

            float currentScaleValue = MatrixUtils.scaleValue(getCurrentDisplayMatrix());

            // The background alpha follows the policy, using the post-move scale and the
            // accumulated distance.
            float newTopBgAlpha = mGestureDismissPolicy.getAlphaValue(
                    currentScaleValue,
                    getMinScaleValue(),
                    getCurrentDisplayRect(),
                    getViewRect(),
                    mPullToDismissTotalDistance
            );
            alphaBackgroundIfNeeded(newTopBgAlpha);

            return;
        }

        // Bounce only once the operator has decided, either against a pull or for a pull that
        // found no matching policy.
        boolean doBounce = false;
        if (mPullToDismissGestureOperator.isComputeFinished() && !mPullToDismissGestureOperator.isPullToDismiss()) {
            doBounce = true;
        } else if (mPullToDismissGestureOperator.isComputeFinished() && mPullToDismissGestureOperator.isPullToDismiss() && mGestureDismissPolicy == null) {
            doBounce = true;
        }

        // 超过底线就可以往上下弹了
        if (mBounceEdgeEffect && doBounce && scrollY != 0 && adjustScrollY == 0 && getCurrentDisplayRect().height() >= getHeight()) {
            // Edge bounce applies only when the image is at least view-tall and clamping removed
            // all vertical motion. It moves by a quarter of the request, cast before dividing:
            // scrollY 30.6 gives 30 / 4 = 7. It stops once either edge is 40dp or more inside the
            // view.
            int int40 = (int) dp(40);
            if (getCurrentDisplayRect().top < int40 && (getHeight() - getCurrentDisplayRect().bottom) < int40) {
                adjustScrollY = (int) scrollY / 4;
            }
        }

        // Final clamped move; either value may be 0.
        translateImage(adjustScrollX, adjustScrollY);
    }

    /**
     * Adds about 20dp of overscroll to flings when on.
     */
    public void setBounceFlingEffect(boolean open) {
        mBounceFlingEffect = open;
    }

    /**
     * Allows the quarter-speed vertical drag past the edges described in scrollIfNeeded.
     */
    public void setBounceEdgeEffect(boolean open) {
        mBounceEdgeEffect = open;
    }

    /**
     * 超出边界scale时是否有回弹效果
     */
    public void setBounceScaleEffect(boolean open) {
        mBounceScaleEffect = open;
    }

    /**
     * Reports the alpha to the callback and keeps it as the start point for the next alpha
     * animation.
     */
    private void alphaBackgroundIfNeeded(float newTransparency) {
        if (callback != null) {
            callback.onAlpha(newTransparency);
        }
        mPullDownToDismissAlpha = newTransparency;
    }

    /**
     * Fades from the last reported alpha to 0, reporting each frame; no duration is set here.
     */
    @Override
    protected Animator getAlphaToFullTransparentAnimator() {
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(mPullDownToDismissAlpha, 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                alphaBackgroundIfNeeded(value);
            }
        });
        return valueAnimator;
    }

    /**
     * Fades from the last reported alpha back to 1, with each frame reported through
     * alphaBackgroundIfNeeded.
     */
    @Override
    protected Animator getAlphaToOpacityAnimator() {
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(mPullDownToDismissAlpha, 1);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                alphaBackgroundIfNeeded(value);
            }
        });
        return valueAnimator;
    }

    /**
     * Skipped while a restore runs or a dismiss gesture is active. Otherwise each velocity
     * component is zeroed where that axis cannot scroll or the speed is under the minimum. With
     * nothing to fling, or an image smaller than or exactly fitting the view, only the
     * swipe-to-dismiss check runs; else each axis flings or springs back.
     */
    private void flingIfNeeded(final float velocityX, final float velocityY, float distanceX,
                               float distanceY) {

        //被锁住了，自己再飞什么飞
        if ((mRestoreAnimator != null && mRestoreAnimator.isRunning())) {
            return;
        }

        //pull 到dismiss 的情况下，避免滑到用户看不见的地方
        if (mPullDownToDismissByScroll) {
            return;
        }
        if (mScaleToDismissByScale) {
            return;
        }

        // Swipe check: the move must be mostly vertical and beat both swipe thresholds, for
        // example 120 px against 40 px at 1500 px/s with density 3. The current matrix is then
        // compared with each swipe-to-dismiss matrix for the rotation, and the first exact match
        // asks the callback to exit.
        Runnable checkSwipeToDismissRunnable = new Runnable() {
            @Override
            public void run() {
                // 竖直方向的快速滑动且当前矩阵与滑动关闭矩阵一致时, 触发退出;
                if (Math.abs(distanceY) > Math.abs(distanceX) &&
                        Math.abs(distanceY) > mSwipeFlingDistance &&
                        Math.abs(velocityY) > mSwipeMinimumVelocity) {
                    boolean isMatchSwipeMatrix = false;

                    final Matrix currentDisplayMatrix = getCurrentDisplayMatrix();

                    final Matrix[] swipeToDismissPolicies = configuration
                            .getSwipeToDismissMatrix(getImageRotateDegrees());

                    if (swipeToDismissPolicies != null) {
                        for (int i = 0; i < swipeToDismissPolicies.length; i++) {
                            final Matrix policyMatrix = swipeToDismissPolicies[i];
                            if (MatrixUtils.isEqual(currentDisplayMatrix, policyMatrix)) {
                                isMatchSwipeMatrix = true;
                                break;
                            }
                        }
                    }

                    if (isMatchSwipeMatrix && callback != null) {
                        if (callback.onExit()) {
                            // 如果回调触发退出时, 则取消所有当前触摸序列, 而且
                            // 停止后续所有触摸序列.
                            mGestureDetector.cancelAllTouchEventForever();
                        }
                    }
                }
            }
        };

        final boolean canScrollHorizontal = canScrollHorizontally(1) || canScrollHorizontally(-1);
        final boolean canScrollVertical = canScrollVertically(1) || canScrollVertically(-1);

        // For example, with a minimum of 150 px/s a horizontal speed of 120 becomes 0, and an axis
        // the image cannot scroll on is 0 regardless of speed.
        float xFlingVelocity = canScrollHorizontal ? velocityX : 0;
        xFlingVelocity = Math.abs(xFlingVelocity) < mMinFlingVelocity ? 0 : xFlingVelocity;
        float yFlingVelocity = canScrollVertical ? velocityY : 0;
        yFlingVelocity = Math.abs(yFlingVelocity) < mMinFlingVelocity ? 0 : yFlingVelocity;

        if (xFlingVelocity == 0 && yFlingVelocity == 0) {
            checkSwipeToDismissRunnable.run();
            return;
        }

        // Smaller than the view on both axes: there is nothing to fling, so only the swipe check
        // runs.
        final RectF displayRect = getCurrentDisplayRect();
        if (FloatUtils.isLessThan(displayRect.width(), getWidth()) &&
                FloatUtils.isLessThan(displayRect.height(), getHeight())) {
            logDebug("flingIfNeeded isLessThanEqual(displayRect.width(), getWidth()) && isLessThanEqual(displayRect.height(), getHeight())");
            checkSwipeToDismissRunnable.run();
            return;
        }

        // The flinger's position is the translation from the current spot, starting at 0. Left
        // -200 and right 1300 in a 1080 view give min 200 and max 220, so X may move within
        // -220..200 without exposing a gap.
        final float displayMinX = -displayRect.left;
        final float displayMinY = -displayRect.top;
        final float displayMaxX = displayRect.right - getWidth();
        final float displayMaxY = displayRect.bottom - getHeight();

        // Overscroll room is 20dp per axis with the fling bounce on, and 0 otherwise.
        int flingXOverDistance = mBounceFlingEffect ? (int) dp(20) : 0;
        int flingYOverDistance = mBounceFlingEffect ? (int) dp(20) : 0;

        // 小于 View 的容器情况 fling 的处理方式不同;
        if (FloatUtils.isLessThan(displayRect.width(), getWidth()) ||
                FloatUtils.isLessThan(displayRect.height(), getHeight())) {
            // Narrower than the view but at least as tall: fling vertically only and spring
            // horizontally to centre. With min equal to max the spring runs to that offset, so
            // centreX 500 in a 1080 view springs by 40.
            if (FloatUtils.isLessThan(displayRect.width(), getWidth())) {
                mViewFlinger.flingY(
                        0,
                        (int) yFlingVelocity,
                        (int) -displayMaxY,
                        (int) displayMinY,
                        flingYOverDistance);

                final int springCenterDisplayX = (int) (getWidth() / 2 - displayRect.centerX());
                if (springCenterDisplayX != 0) {
                    mViewFlinger.springBackX(0,
                            springCenterDisplayX,
                            springCenterDisplayX
                    );
                }
            } else {
                // Shorter than the view but at least as wide: fling horizontally and spring
                // vertically to centre.
                mViewFlinger.flingX(
                        0,
                        (int) xFlingVelocity,
                        (int) -displayMaxX,
                        (int) displayMinX,
                        flingXOverDistance);

                // 否则居中处理;
                final int springCenterDisplayY = (int) (getHeight() / 2 - displayRect.centerY());
                if (springCenterDisplayY != 0) {
                    mViewFlinger.springBackY(0,
                            springCenterDisplayY,
                            springCenterDisplayY
                    );
                }
            }
        } else {
            // Exactly fits the view: no room to move, so only the swipe check runs.
            if (FloatUtils.isEqual(displayMinX, 0) &&
                    FloatUtils.isEqual(displayMinY, 0) &&
                    FloatUtils.isEqual(displayMaxX, 0) &&
                    FloatUtils.isEqual(displayMaxY, 0)) {
                checkSwipeToDismissRunnable.run();
                return;
            }

            // Covers the view but an edge shows a gap; each axis is handled on its own. With left
            // 30, displayMinX is -30, and springBack(0, 0, -30) moves the image 30 left to close
            // the gap.
            if (displayMinX < 0 || displayMaxX < 0 || displayMinY < 0 || displayMaxY < 0) {
                final int currentScrollX = (int) xFlingVelocity;
                final int currentScrollY = (int) yFlingVelocity;

                if (displayMinX <= 0 && displayMaxX >= 0) {
                    mViewFlinger.springBackX(0,
                            0,
                            Math.round(displayMinX)
                    );
                } else if (displayMinX >= 0 && displayMaxX <= 0) {
                    // A right-edge gap: with right 1050 in a 1080 view, the lower bound is 30, so
                    // the spring moves the image 30 right.
                    mViewFlinger.springBackX(0,
                            -Math.round(displayMaxX),
                            0
                    );
                } else {
                    // No gap on this axis, so it flings within the overflow bounds instead.
                    mViewFlinger.flingX(
                            0,
                            currentScrollX, (int) -displayMaxX, (int) displayMinX,
                            flingXOverDistance
                    );
                }

                if (displayMinY <= 0 && displayMaxY >= 0) {
                    mViewFlinger.springBackY(0,
                            0,
                            Math.round(displayMinY)
                    );
                } else if (displayMinY >= 0 && displayMaxY <= 0) {
                    mViewFlinger.springBackY(0,
                            -Math.round(displayMaxY),
                            0
                    );
                } else {
                    mViewFlinger.flingY(
                            0,
                            currentScrollY, (int) -displayMaxY, (int) displayMinY,
                            flingYOverDistance
                    );
                }
            } else {
                // Overflowing on all four sides: both axes fling freely within their bounds.
                mViewFlinger.flingX(
                        0, (int) xFlingVelocity,
                        (int) -displayMaxX, (int) displayMinX,
                        flingXOverDistance
                );

                mViewFlinger.flingY(
                        0,
                        (int) yFlingVelocity,
                        (int) -displayMaxY,
                        (int) displayMinY,
                        flingYOverDistance
                );
            }
        }
    }

    /**
     * Converts dips to pixels with the current display metrics.
     */
    private float dp(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Only the scale of the configured next matrix is used. The current matrix is scaled to it
     * around the tap point, then shifted: an axis at least view-sized has edge gaps closed, and a
     * smaller axis is centred. The result is animated.
     */
    private void switchToNextMatrix(float centerX, float centerY, OnDoubleScale onDoubleScale) {
        if (mSwitchAnimator != null && mSwitchAnimator.isRunning()) {
            return;
        }

        // A running restore is jumped to its end so the switch starts from a settled matrix.
        if (mRestoreAnimator != null && mRestoreAnimator.isRunning()) {
            mRestoreAnimator.end();
            mRestoreAnimator = null;
        }
        final Matrix targetSwitchMatrix = configuration.getNextMatrix(getCurrentDisplayMatrix(),
                getImageRotateDegrees());

        // No next level configured: no animation and no callback.
        if (targetSwitchMatrix == null) {
            return;
        }

        final float targetSwitchScale = MatrixUtils.scaleValue(targetSwitchMatrix);

        final Matrix switchMatrix = new Matrix(getCurrentDisplayMatrix());

        // 保持中心位置
        final float currentScaleValue = MatrixUtils.scaleValue(switchMatrix);
        // Ratio to the target: with current 1.0 and target 2.5, the matrix is post-scaled by 2.5
        // around the tap, and the callback later gets true.
        final float targetScaleValue = targetSwitchScale / currentScaleValue;

        switchMatrix.postScale(targetScaleValue, targetScaleValue, centerX, centerY);

        final RectF previousRect = getBaseOriginDisplayRect();
        final RectF postOperationDisplayRect = new RectF();
        switchMatrix.mapRect(postOperationDisplayRect, previousRect);

        float finalXTranslate = 0;
        float finalYTranslate = 0;

        // X 轴情况校正
        if (FloatUtils.isGreaterThanEqual(postOperationDisplayRect.width(), getWidth())) {
            // rightOffset here is the right edge's x, not a gap: left 50 and right 2000 in a 1080
            // view give -50.
            final float leftOffset = postOperationDisplayRect.left;
            final float rightOffset = postOperationDisplayRect.right;

            if (FloatUtils.isGreaterThan(leftOffset, 0)) {
                finalXTranslate = -leftOffset;
            }

            if (FloatUtils.isLessThan(rightOffset, getWidth())) {
                finalXTranslate += getWidth() - rightOffset;
            }
        } else {
            // 水平居中偏移;
            finalXTranslate = getWidth() / 2 - postOperationDisplayRect.centerX();
        }

        // Y 轴情况校正
        if (FloatUtils.isGreaterThanEqual(postOperationDisplayRect.height(), getHeight())) {
            // Same correction vertically, using the bottom edge's y.
            final float topOffset = postOperationDisplayRect.top;
            final float bottomOffset = postOperationDisplayRect.bottom;

            if (FloatUtils.isGreaterThan(topOffset, 0)) {
                finalYTranslate = -topOffset;
            }

            if (FloatUtils.isLessThan(bottomOffset, getHeight())) {
                finalYTranslate += getHeight() - bottomOffset;
            }
        } else {
            // Shorter than the view: centred, using integer half-height.
            finalYTranslate = getHeight() / 2 - postOperationDisplayRect.centerY();
        }

        switchMatrix.postTranslate(finalXTranslate, finalYTranslate);

        // The animator stays referenced after it ends. Restore and later switches look only at
        // isRunning.
        mSwitchAnimator = ValueAnimator.ofObject(
                new MatrixEvaluator(),
                new Matrix(getCurrentDisplayMatrix()),
                switchMatrix
        );

        mSwitchAnimator.setInterpolator(getInterpolator());
        mSwitchAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Matrix currentDisplayMatrix = (Matrix) animation.getAnimatedValue();
                setImageMatrix(new Matrix(currentDisplayMatrix));
            }
        });

        mSwitchAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(final Animator animation) {
                super.onAnimationEnd(animation);

            }
        });
        mSwitchAnimator.start();

        // Reported immediately after start, not when the animation finishes.
        onDoubleScale.onScale(currentScaleValue < targetSwitchScale);
    }


    /**
     * Invokes View's initializeScrollbars through reflection with an empty attribute array, so the
     * scrollbar calls above have state to act on. Any of the three caught failures is only
     * printed, and the array is recycled afterwards.
     */
    private void hackInitializeScrollbars() {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(new int[0]);
        try {
            Method initializeScrollbars = View.class.getDeclaredMethod("initializeScrollbars", TypedArray.class);
            initializeScrollbars.invoke(this, a);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        a.recycle();
    }

    /**
     * Content size is rounded to whole pixels and never less than the view, so a 2160.4 px wide
     * image reports 2160.
     */
    @Override
    protected int computeHorizontalScrollRange() {
        final int contentWidth = (int) (getCurrentDisplayRect().width() + 0.5f);
        return Math.max(contentWidth, getWidth());
    }

    /**
     * How far the left edge sits left of the view, or 0 when it does not. Left -300.2 gives
     * (int)(-299.7) = -299, so the offset is 299.
     */
    @Override
    protected int computeHorizontalScrollOffset() {
        final int startX = (int) (getCurrentDisplayRect().left + 0.5f);
        return Math.max(-startX, 0);
    }

    @Override
    protected int computeHorizontalScrollExtent() {
        return getWidth();
    }

    /**
     * Vertical counterparts of the three horizontal scroll measures above.
     */
    @Override
    protected int computeVerticalScrollRange() {
        final int contentHeight = (int) (getCurrentDisplayRect().height() + 0.5f);
        return Math.max(contentHeight, getHeight());
    }

    @Override
    protected int computeVerticalScrollOffset() {
        final int startY = (int) (getCurrentDisplayRect().top + 0.5f);
        return Math.max(-startY, 0);
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return getHeight();
    }

    // 获取初始中心点适配坐标系下 x 轴的平移值；
    private int getTranslationX(float scrollX) {
        // Clamps a requested horizontal move so neither edge is pulled inward past the view edge,
        // truncating to int. With left -100, right 1200 and width 1080, +150 becomes 100 and -150
        // becomes -120.
        final RectF initRectF = getCurrentDisplayRect();
        final float left = initRectF.left;
        final float top = initRectF.top;
        final float right = initRectF.right;
        final float width = getWidth();

        final float bottom = initRectF.bottom;
        final float height = getHeight();
        // Fits inside horizontally: no horizontal drag is allowed.
        if (FloatUtils.isGreaterThanEqual(left, 0) && FloatUtils.isLessThanEqual(right, width)) {
            // 面积小于 View 尺寸, 此时不允许拖动修改
            return 0;
        } else if (FloatUtils.isGreaterThanEqual(left, 0) && FloatUtils.isGreaterThan(right, width)) {
            final int t = Math.round(scrollX);
            if (scrollX > 0) {
                return 0;
            } else if (scrollX < 0) {
                return (int) -Math.min(Math.abs(right - width), Math.abs(scrollX));
            } else {
                return t;
            }
        } else if (FloatUtils.isLessThan(left, 0) && FloatUtils.isLessThanEqual(right, width)) {
            final int t = Math.round(scrollX);
            if (scrollX > 0) {
                return (int) Math.min(Math.abs(left), Math.abs(scrollX));
            } else if (scrollX < 0) {
                return 0;
            } else {
                return t;
            }
        } else if (FloatUtils.isLessThan(left, 0) && FloatUtils.isGreaterThan(right, width)) {
            final int t = Math.round(scrollX);
            if (scrollX > 0) {
                return (int) Math.min(Math.abs(left), Math.abs(scrollX));
            } else if (scrollX < 0) {
                return (int) -Math.min(Math.abs(right - width), Math.abs(scrollX));
            } else {
                return t;
            }
        } else {
            return (int) scrollX;
        }
    }

    // 获取初始中心点适配坐标系下 y 轴的平移值；
    private int getTranslationY(float scrollY) {
        // Same clamp on the vertical axis, using top, bottom and the view height.
        final RectF initRectF = getCurrentDisplayRect();
        final float left = initRectF.left;
        final float top = initRectF.top;
        final float right = initRectF.right;
        final float width = getWidth();

        final float bottom = initRectF.bottom;
        final float height = getHeight();
        if (FloatUtils.isGreaterThanEqual(top, 0) && FloatUtils.isLessThanEqual(bottom, height)) {
            // 面积小于 View 尺寸, 此时不允许拖动修改
            return 0;
        } else if (FloatUtils.isGreaterThanEqual(top, 0) && FloatUtils.isGreaterThan(bottom, height)) {
            final int s = Math.round(scrollY);
            if (scrollY > 0) {
                return 0;
            } else if (scrollY < 0) {
                return (int) -Math.min(Math.abs(bottom - height), Math.abs(scrollY));
            } else {
                return s;
            }
        } else if (FloatUtils.isLessThan(top, 0) && FloatUtils.isLessThanEqual(bottom, height)) {
            final int s = Math.round(scrollY);
            if (scrollY > 0) {
                return (int) Math.min(Math.abs(top), Math.abs(scrollY));
            } else if (scrollY < 0) {
                return 0;
            } else {
                return s;
            }
        } else if (FloatUtils.isLessThan(top, 0) && FloatUtils.isGreaterThan(bottom, height)) {
            final int s = Math.round(scrollY);
            if (scrollY > 0) {
                return (int) Math.min(Math.abs(top), Math.abs(scrollY));
            } else if (scrollY < 0) {
                return (int) -Math.min(Math.abs(bottom - height), Math.abs(scrollY));
            } else {
                return s;
            }
        } else {
            return (int) scrollY;
        }
    }

    /**
     * Probes with a 1-pixel move; direction > 0 probes moving the image left. Truncation means an
     * overflow under 1 px counts as unscrollable: right - width = 0.6 gives (int)-0.6 = 0.
     */
    @Override
    public boolean canScrollHorizontally(final int direction) {
        float deltaX = direction > 0 ? -1 : 1;
        final int finalDelta = getTranslationX(deltaX);
        return finalDelta != 0;
    }

    /**
     * Same probe vertically; direction > 0 asks whether the image can move up.
     */
    @Override
    public boolean canScrollVertically(final int direction) {
        float deltaY = direction > 0 ? -1 : 1;
        final int finalDelta = getTranslationY(deltaY);
        return finalDelta != 0;
    }

    /**
     * Stops any fling before an inherited animation starts moving the matrix.
     */
    @Override
    protected void prepareAnimation() {
        super.prepareAnimation();

        mViewFlinger.forceFinished(true);
    }

    /**
     * Also stops the fling and jumps both local animators to their end values.
     */
    @Override
    protected void cancelRunningAnimators() {
        super.cancelRunningAnimators();

        mViewFlinger.forceFinished(true);

        if (mRestoreAnimator != null) {
            mRestoreAnimator.end();
            mRestoreAnimator = null;
        }

        if (mSwitchAnimator != null) {
            mSwitchAnimator.end();
            mSwitchAnimator = null;
        }
    }

    /**
     * Two OverScrollers whose positions are offsets from the start of the latest fling or spring,
     * which always starts at 0. Each frame, the image is translated by the change since the
     * previous frame.
     */
    class ViewFlinger implements Runnable {

        /**
         * Separate scrollers let one axis fling while the other springs back.
         */
        private OverScroller mXScroller;
        private OverScroller mYScroller;
        /**
         * Reset to 0 whenever that axis starts a new fling or spring, matching the start value of
         * 0.
         */
        private int mPreviousScrollX = 0;
        private int mPreviousScrollY = 0;
        /**
         * Scheduling requests that arrive during run are deferred and replayed once after it.
         */
        private boolean mEatRunOnAnimationRequest;
        private boolean mReSchedulePostAnimationCallback;

        ViewFlinger(Context context) {
            mXScroller = new OverScroller(context);
            mYScroller = new OverScroller(context);
        }

        private void forceFinished(final boolean finished) {
            mXScroller.forceFinished(finished);
            mYScroller.forceFinished(finished);
        }

        /**
         * Both axes must be done; restore uses this to wait for a fling.
         */
        private boolean isFinished() {
            return mXScroller.isFinished() && mYScroller.isFinished();
        }

        /**
         * Steps both scrollers, applies the frame's delta, wakes the scrollbars, and reschedules
         * until both finish.
         */
        @Override
        public void run() {
            disableRunOnAnimationRequests();
            // Non-short-circuit OR, so both scrollers advance every frame even when the first is
            // still moving.
            if (mXScroller.computeScrollOffset() | mYScroller.computeScrollOffset()) {

                final int oldX = mPreviousScrollX;
                final int oldY = mPreviousScrollY;
                final int newX = mXScroller.getCurrX();
                final int newY = mYScroller.getCurrY();

                float scrollX = newX - oldX;
                float scrollY = newY - oldY;

                logDebug("computeScroll scrollX " + scrollX);
                logDebug("computeScroll scrollY " + scrollY);

                mPreviousScrollX = newX;
                mPreviousScrollY = newY;


                translateImage(scrollX, scrollY);

                // Same bottom-edge notification as during a drag.
                if (!canScrollVertically(1) && scrollY <= 0f) {
                    // 向下滑动到底部时
                    if (callback != null) {
                        callback.onSlideToBottom();
                    }
                }

                // When no scrollbar redraw was triggered, an invalidate is posted so the new
                // matrix is drawn.
                if (!awakenScrollBars()) {
                    ViewCompat.postInvalidateOnAnimation(TouchTileImageView.this);
                }

                if (!mXScroller.isFinished() || !mYScroller.isFinished()) {
                    scheduleAnimation();
                } else {
                    logDebug("computeScroll computeScrollOffset false");
                }
            }
            enableRunOnAnimationRequests();
        }

        /**
         * Opens a window in which scheduling requests are recorded instead of posted.
         */
        private void disableRunOnAnimationRequests() {
            mReSchedulePostAnimationCallback = false;
            mEatRunOnAnimationRequest = true;
        }

        /**
         * Closes the window and posts once if any request came in during it.
         */
        private void enableRunOnAnimationRequests() {
            mEatRunOnAnimationRequest = false;
            if (mReSchedulePostAnimationCallback) {
                scheduleAnimation();
            }
        }

        /**
         * Outside run, any pending post is removed first, so at most one frame callback is queued.
         */
        void scheduleAnimation() {
            if (mEatRunOnAnimationRequest) {
                mReSchedulePostAnimationCallback = true;
            } else {
                removeCallbacks(this);
                ViewCompat.postOnAnimation(TouchTileImageView.this, this);
            }
        }

        /**
         * Horizontal fling with the vertical bounds fixed at 0; overX adds overscroll room past
         * minX and maxX.
         */
        void flingX(final int startX,
                    final int velocityX,
                    final int minX,
                    final int maxX,
                    final int overX) {
            logDebug("flingX startX " + startX + " minX " + minX + " maxX " + maxX);

            mPreviousScrollX = 0;
            mXScroller.fling(
                    startX,
                    0,
                    velocityX,
                    0,
                    minX,
                    maxX,
                    0,
                    0,
                    overX,
                    0);
            scheduleAnimation();
        }

        /**
         * Vertical fling with the horizontal parameters fixed at 0.
         */
        void flingY(final int startY,
                    final int velocityY,
                    final int minY,
                    final int maxY,
                    final int overY) {
            logDebug("flingY startY " + startY + " minY " + minY + " maxY " + maxY);

            mPreviousScrollY = 0;
            mYScroller.fling(
                    0,
                    startY,
                    0,
                    velocityY,
                    0,
                    0,
                    minY,
                    maxY,
                    0,
                    overY);

            scheduleAnimation();
        }

        /**
         * Springs the horizontal offset back into min..max, starting from start.
         */
        void springBackX(int start, int min, int max) {
            logDebug("springBackX startX " + start + " minX " + min + " maxX " + max);

            mPreviousScrollX = 0;
            final boolean springBackXResult = mXScroller.springBack(
                    start,
                    0,
                    min,
                    max,
                    0, 0);
            scheduleAnimation();
        }

        /**
         * Springs the vertical offset back into min..max, starting from start.
         */
        void springBackY(int start, int min, int max) {
            logDebug("springBackY startY " + start + " minY " + min + " maxY " + max);

            mPreviousScrollY = 0;
            final boolean springBackYResult = mYScroller.springBack(
                    0,
                    start,
                    0,
                    0,
                    min,
                    max);
            scheduleAnimation();
        }
    }

    /**
     * Classifies each drag once per sequence. An image that already moves vertically is never a
     * pull. Otherwise it waits until the raw vertical travel passes the slop, then calls it a pull
     * if that travel beats the horizontal one.
     */
    private static class PullToDismissGestureOperator {
        private boolean mPullToDismissEnabled = false;
        /**
         * True until the first captured move, which is when the policy is looked up.
         */
        private boolean mFirstCheckGesture = true;
        private float mPullToDismissInitRawX = 0f;
        private float mPullToDismissInitRawY = 0f;
        /**
         * Where the finger sat inside the display rect when the pull was recognised, as fractions
         * of its width and height.
         */
        private float mPullToDismissFingerDownLocationX = 0f;
        private float mPullToDismissFingerDownLocationY = 0f;
        /**
         * Set once a decision is made; further captureMotionEvent calls then throw.
         */
        private boolean mIsComputeFinished = false;
        private boolean mIsPullToDismissInProgress = false;
        private GestureDismissPolicy mGestureDismissPolicy;
        private final float mTouchSlop;
        private final TouchTileImageView mView;

        private PullToDismissGestureOperator(float touchSlop, TouchTileImageView view) {
            mTouchSlop = touchSlop;
            mView = view;
        }

        private void setPullToDismissEnabled(boolean pullToDismissEnabled) {
            mPullToDismissEnabled = pullToDismissEnabled;
        }

        /**
         * Callers must check isComputeFinished first, because a call after the decision throws.
         */
        private void captureMotionEvent(final MotionEvent ev, float scrollX, float scrollY, float adjustScrollX, float adjustScrollY) {
            if (mIsComputeFinished) {
                throw new IllegalStateException("captureMotionEvent is finished");
            }

            // Only the first captured move checks adjustScrollY and looks up the policy, so a
            // later clamped move does not change them.
            if (mFirstCheckGesture) {
                mFirstCheckGesture = false;
                if (adjustScrollY != 0) {
                    // 如果图片本身在 y 轴上有有效移动量, 则不执行此手势
                    mIsComputeFinished = true;
                    mIsPullToDismissInProgress = false;
                    return;
                }
                mGestureDismissPolicy = mView.findTargetGestureDismissPolicy();
            }
            // A raw position of exactly 0,0 counts as unrecorded, so the next move records its
            // position instead of measuring from it.
            if (FloatUtils.isEqual(mPullToDismissInitRawX, 0) && FloatUtils.isEqual(mPullToDismissInitRawY, 0)) {
                mPullToDismissInitRawX = ev.getRawX();
                mPullToDismissInitRawY = ev.getRawY();
            } else {
                final float mVerticalScaledTouchSlop = mTouchSlop;
                float newAngle = 45;
                float deltaX = ev.getRawX() - mPullToDismissInitRawX;
                float deltaY = ev.getRawY() - mPullToDismissInitRawY;
                // 如果deltaY超过 touch slop 时, 结束手势判断
                if (Math.abs(deltaY) > mVerticalScaledTouchSlop) {
                    // tan 45° is about 1, so the test is essentially |dy| > |dx|, and either
                    // vertical direction counts. With slop 16, dy 30 and dx 20 is a pull, while dy
                    // 30 and dx 40 is not.
                    mIsComputeFinished = true;
                    // y 轴方向的移动距离按比例换算后大于 x 轴方向时, 认为是下拉手势
                    if (Math.abs(deltaY * Math.tan(Math.toRadians(newAngle))) > Math.abs(deltaX)) {
                        // 记录手指在图片显示区域内的相对位置;
                        mIsPullToDismissInProgress = true;
                        mPullToDismissInitRawX = 0f;
                        mPullToDismissInitRawY = 0f;
                        final RectF displayRect = mView.getCurrentDisplayRect();
                        // For example, a finger at 300,600 on a rect with left 100, width 400, top
                        // 200 and height 800 gives 0.5,0.5.
                        mPullToDismissFingerDownLocationX = (ev.getX() - displayRect.left) / displayRect.width();
                        mPullToDismissFingerDownLocationY = (ev.getY() - displayRect.top) / displayRect.height();
                    } else {
                        mIsPullToDismissInProgress = false;
                    }
                }
            }
        }

        private boolean isComputeFinished() {
            return mIsComputeFinished;
        }

        /**
         * Closes the decision without setting the pull flag. A sequence that starts panning on
         * both axes can therefore no longer become a pull.
         */
        private void forceFinish() {
            mIsComputeFinished = true;
        }

        /**
         * With pull-down disabled this is always false, though the operator still runs and its
         * decision still gates the edge bounce.
         */
        private boolean isPullToDismiss() {
            if (!mPullToDismissEnabled) {
                return false;
            }
            return mIsPullToDismissInProgress;
        }

        private GestureDismissPolicy getGestureDismissPolicy() {
            return mGestureDismissPolicy;
        }

        /**
         * Clears every field except the enabled flag, ready for the next sequence.
         */
        private void reset() {
            mFirstCheckGesture = true;
            mIsComputeFinished = false;
            mIsPullToDismissInProgress = false;
            mPullToDismissInitRawX = 0;
            mPullToDismissInitRawY = 0;
            mGestureDismissPolicy = null;
            mPullToDismissFingerDownLocationX = 0f;
            mPullToDismissFingerDownLocationY = 0f;
        }
    }

}
