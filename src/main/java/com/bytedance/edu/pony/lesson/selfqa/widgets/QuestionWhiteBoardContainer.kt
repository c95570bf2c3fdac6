/*
 * Makes a card that holds the question board, a feedback animation, a drag guidance strip and a
 * drag button, and lets a finger move it within screen limits. On ACTION_DOWN, dispatchTouchEvent
 * stores the touch's offset from the current translation and recomputes the translation limits.
 * onInterceptTouchEvent takes the gesture from the children once the finger travels past the
 * threshold, and later moves reach onTouchEvent, which clamps the new position and applies it. The
 * first handled move sets mIsDragging and disables the feedback gesture in SelfQAStatusCache.
 * ACTION_UP, ACTION_CANCEL or a touch in the guidance strip clears it and enables the gesture
 * again.
 */
package com.bytedance.edu.pony.lesson.selfqa.widgets

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import com.bytedance.edu.pony.lesson.selfqa.R
import com.bytedance.edu.pony.lesson.selfqa.SelfQAStatusCache
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.widgets.PonyLottieAnimationView
import kotlin.math.abs

class QuestionWhiteBoardContainer : FrameLayout {

    companion object {@JvmField
    var changeQuickRedirect : ChangeQuickRedirect? = null}

    //先加载布局，下面的 findViewById 才能找到视图
    init {
        LayoutInflater.from(context).inflate(R.layout.self_qa_board_container, this)
    }

    // The board is the layout's child, added after this constructor, so it is looked up on first use.
    private val mQuestionWhiteBoard: QuestionWhiteBoardView by lazy { findViewById(R.id.self_qa_white_board) }
    private val mFeedBackView: PonyLottieAnimationView = findViewById(R.id.self_qa_feedback)
    internal var mDragGuidance: View = findViewById(R.id.self_qa_drag_guidance)
    private val mDragBtn: View = findViewById(R.id.self_qa_btn_drag)

    /**
     * Touch position minus the translation at ACTION_DOWN, so subtracting it from a later raw
     * position gives the new translation.
     */
    private var mOriginalX = 0f
    private var mOriginalY = 0f
    private var mNextX = 0f
    private var mNextY = 0f
    private var mDragIsTriggered = false
    private var mMargin = 0f
    private var mScreenW = 0
    private var mScreenH = 0
    private var mIsDragging = false
    /**
     * Extra inset on both sides of the horizontal range, kept so that setVerticalBoundary()
     * without an argument reuses the last value.
     */
    private var mDraggableVerticalOffset = 0f
    private var mLeftBoundary = 0f
    private var mRightBoundary = 0f
    private var mUpBoundary = 0f
    private var mDownBoundary = 0f
    /**
     * Distance in raw pixels, not dp, that the finger must travel on either axis before the
     * children lose the gesture.
     */
    private var mDragTriggeringThreshold = 20
    /**
     * Height of the top strip whose touches are refused. It stays 0 until the posted read after
     * layout, so before that only touches at y <= 0 are refused.
     */
    internal var mDragGuidanceHeight = 0

    /**
     * The 14dp margin lets the card overhang each horizontal limit and the bottom by that much,
     * and the card starts shifted 600dp to the left through translationX.
     */
    constructor(context: Context) : super(context) {
        mMargin = UiUtil.dp2px(context, 14f).toFloat()
        mScreenW = UiUtil.getScreenWidth(context)
        mScreenH = UiUtil.getScreenHeight(context)
        mDragGuidance.post { mDragGuidanceHeight = mDragGuidance.height }
        translationX = UiUtil.dp2px(context, -600f).toFloat()
    }

    /**
     * Same setup as the one-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mMargin = UiUtil.dp2px(context, 14f).toFloat()
        mScreenW = UiUtil.getScreenWidth(context)
        mScreenH = UiUtil.getScreenHeight(context)
        mDragGuidance.post { mDragGuidanceHeight = mDragGuidance.height }
        translationX = UiUtil.dp2px(context, -600f).toFloat()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        mMargin = UiUtil.dp2px(context, 14f).toFloat()
        mScreenW = UiUtil.getScreenWidth(context)
        mScreenH = UiUtil.getScreenHeight(context)
        mDragGuidance.post { mDragGuidanceHeight = mDragGuidance.height }
        translationX = UiUtil.dp2px(context, -600f).toFloat()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Each method first asks PatchProxy with its own id, and when the result isSupported, that
        // result replaces the method's own body.
        val result = PatchProxy.proxy(arrayOf(ev), this, changeQuickRedirect, false, 8845)
        if (result.isSupported) {
            return result.result as Boolean
        }
        //拖动引导区域内的触摸不向下分发
        return if (ev != null) {
            // ev.y is relative to this view, so this tests the top strip, and it also ends any
            // drag in progress. A false return on ACTION_DOWN means the parent sends no more of
            // that gesture here.
            if (ev.y <= mDragGuidanceHeight) {
                finishDragging()
                false
            } else {
                when (ev.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Limits are recomputed on every press, since width and height may have
                        // changed since the last drag.
                        prepareDragging(ev)
                    }
                    MotionEvent.ACTION_MOVE -> {
                    }
                    MotionEvent.ACTION_CANCEL -> {
                        finishDragging()
                    }
                    MotionEvent.ACTION_UP -> {
                        finishDragging()
                    }
                }
                super.dispatchTouchEvent(ev)
            }
        } else {
            super.dispatchTouchEvent(ev)
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val result = PatchProxy.proxy(arrayOf(event), this, changeQuickRedirect, false, 8841)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (event?.action != null && event.action == MotionEvent.ACTION_MOVE) {
            startDragging(event)
        }
        return super.onTouchEvent(event)
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        val result = PatchProxy.proxy(arrayOf(event), this, changeQuickRedirect, false, 8840)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (event?.action != null && event.action == MotionEvent.ACTION_MOVE) {
            // mOriginalX already has the down-time translation removed, so while the card has not
            // moved this is the finger travel. A press at rawX 300 with translationX 100 gives
            // mOriginalX 200, and a move to 325 gives |325 - 200 - 100| = 25 > 20, so the gesture
            // is taken.
            val dx = abs(event.rawX - mOriginalX - translationX)
            val dy = abs(event.rawY - mOriginalY - translationY)
            if (dx > mDragTriggeringThreshold || dy > mDragTriggeringThreshold) {
                // Returning true cancels the child's gesture and routes the following moves to
                // onTouchEvent.
                return true
            }
        }
        return super.onInterceptTouchEvent(event)
    }

    private fun prepareDragging(ev: MotionEvent) {
        if (PatchProxy.proxy(arrayOf(ev), this, changeQuickRedirect, false, 8846).isSupported) {
            return
        }
        recordStartLocation(ev)
        setVerticalBoundary()
        setHorizontalBoundary()
    }

    private fun recordStartLocation(event: MotionEvent) {
        if (PatchProxy.proxy(arrayOf(event), this, changeQuickRedirect, false, 8842).isSupported) {
            return
        }
        mOriginalX = event.rawX - translationX
        mOriginalY = event.rawY - translationY
    }

    fun setVerticalBoundary(verticalOffset: Float = mDraggableVerticalOffset) {
        if (PatchProxy.proxy(arrayOf(verticalOffset), this, changeQuickRedirect, false, 8843).isSupported) {
            return
        }
        mDraggableVerticalOffset = verticalOffset
        // With screen width 1080, card width 1000, margin 42 and offset 0, translationX may run
        // from -42 to 122. A positive offset narrows both ends by that amount.
        mLeftBoundary = -mMargin + verticalOffset
        mRightBoundary = mScreenW - width + mMargin - verticalOffset
    }

    fun setHorizontalBoundary() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8849).isSupported) {
            return
        }
        // The upward limit is negative. With height 600, screen height 2000 and 25dp = 75px, it is
        // 600 - 2000 - 75 = -1475, while moving down stops at the margin.
        mUpBoundary = (height - mScreenH).toFloat() - UiUtil.dp2px(context, 25f)
        mDownBoundary = mMargin
    }

    private fun startDragging(event: MotionEvent?) {
        if (PatchProxy.proxy(arrayOf(event), this, changeQuickRedirect, false, 8844).isSupported) {
            return
        }
        // Runs once per drag because mIsDragging stays true until finishDragging. Tracking, hiding
        // the guidance and the blue button therefore happen on the first handled move only.
        if (!mIsDragging) {
            SelfQAStatusCache.getTracker()?.onEvent("drag_card", hashMapOf("remain_time" to "${SelfQAStatusCache.leftTime}"))
            SelfQAStatusCache.disableFeedbackGesture()
            mIsDragging = true
            if (mDragGuidance.visibility == View.VISIBLE) {
                mDragGuidance.visibility = View.INVISIBLE
            }
            mDragBtn.setBackgroundResource(R.drawable.self_qa_bg_drag_blue)
        }
        if (event != null && mIsDragging) {
            // The new translation is the down-time translation plus finger travel. With mOriginalX
            // 200 and rawX 325 it is 125, which a right limit of 122 clamps to 122.
            mNextX = event.rawX - mOriginalX
            mNextY = event.rawY - mOriginalY
            //在范围内移动
            mNextX = mNextX.coerceAtLeast(mLeftBoundary)
            mNextX = mNextX.coerceAtMost(mRightBoundary)
            mNextY = mNextY.coerceAtLeast(mUpBoundary)
            mNextY = mNextY.coerceAtMost(mDownBoundary)
            startDraggingAnimation(this)
        }
    }

    private fun startDraggingAnimation(whiteBoard: View) {
        if (PatchProxy.proxy(arrayOf<View?>(whiteBoard), this, changeQuickRedirect, false, 8838).isSupported) {
            return
        }
        // Zero duration puts the view on mNextX and mNextY as soon as the set starts, so the start
        // values mOriginalX and mOriginalY do not show.
        val animatorX = ObjectAnimator.ofFloat(whiteBoard, "TranslationX", mOriginalX, mNextX)
        val animatorY = ObjectAnimator.ofFloat(whiteBoard, "TranslationY", mOriginalY, mNextY)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(animatorX, animatorY)
        animatorSet.duration = 0
        animatorSet.start()
    }


    private fun finishDragging() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8839).isSupported) {
            return
        }
        // The guard keeps up or cancel events of touches that never dragged from enabling the
        // feedback gesture. The guidance strip stays hidden after a drag.
        if (mIsDragging) {
            SelfQAStatusCache.enableFeedbackGesture()
            mIsDragging = false
            mDragBtn.setBackgroundResource(R.drawable.self_qa_bg_drag_grey)
        }
    }

    /**
     * These accessors hand out the inflated children so callers can drive them directly.
     */
    fun getFeedbackView() = mFeedBackView

    fun getDragBtnView() = mDragBtn

    fun getDragGuidanceView() = mDragGuidance

    fun getQuestionBoardView() = mQuestionWhiteBoard

}
