/*
 * A vertical answer panel that creates up to four OptionContainer children and turns raw touches
 * on them into at most one choice. loadOptions must run after construction, because the
 * constructors fill the per-letter background sets that it reads by index. Each child's touch
 * listener sends DOWN, MOVE, UP and CANCEL to ifPressed, ifMoveOutOfLimit, ifReleasedWithinTheArea
 * and touchIsCancelled. These share the per-index pressed flags and the drag and out-of-zone flags
 * with the global answered flag in SelfQAStatusCache. Once that answered flag is set, no new
 * press, choice or press animation happens.
 */
package com.bytedance.edu.pony.lesson.selfqa.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.edu.pony.lesson.selfqa.R
import com.bytedance.edu.pony.lesson.selfqa.SelfQAStatusCache
import com.bytedance.edu.pony.lesson.selfqa.animation.SelfQAAnimation
import com.bytedance.edu.pony.utils.ui.UiUtil
import kotlin.math.abs
import kotlin.reflect.KFunction1

class OptionsContainer : LinearLayout {

    /**
     * The option view's screen position, saved on ACTION_DOWN; on MOVE it is compared with the
     * view's current position, not the finger's, to see whether the view itself has shifted.
     */
    private var mOriginalX = 0f
    private var mOriginalY = 0f
    /**
     * Set once the view has shifted past the threshold; it blocks the choice on UP and is cleared
     * on the next DOWN and after every UP.
     */
    private var mEnableDrag = false
    /**
     * Set when a pressed finger leaves the zone, so that UP makes no choice; only an accepted
     * press in ifPressed clears it again.
     */
    private var mMoveOutOfZone = false
    private var mOptionsStatus: MutableMap<Int, Boolean> = mutableMapOf()

    private val mOptionList: MutableMap<Int, OptionContainer> = mutableMapOf()
    /**
     * These limits are offsets in pixels from the option's top-left corner on screen: a press
     * counts only for y between top+20dp and top+110dp, and on MOVE x must also stay between left
     * and left+88dp.
     */
    private var mOptionTopLimit = UiUtil.dp2px(context, 20F)
    private var mOptionBottomLimit = UiUtil.dp2px(context, 110F)
    private var mOptionRightLimit = UiUtil.dp2px(context, 88F)
    private var mBackgroundList: MutableList<List<Int>> = mutableListOf()
    /**
     * Raw pixels, not dp.
     */
    private var mCancelSelectThreshold = 20

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.self_qa_options_container, this)
        loadBackGroundImage()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.self_qa_options_container, this)
        loadBackGroundImage()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.self_qa_options_container, this)
        loadBackGroundImage()
    }

    /**
     * Only the first call has any effect; later calls return without change. Listeners are
     * attached after every child is added, because each listener's guard compares against
     * mOptionList.size.
     */
    fun loadOptions(optionCount: Int) {
        if (mOptionList.isEmpty()) {
            repeat(optionCount) { i ->
                val container = OptionContainer(context)
                // optionCount must not exceed the four background sets, or this index throws.
                container.loadBackGroundImage(mBackgroundList[i])
                mOptionsStatus[i] = false
                mOptionList[i] = container
                addView(container)
            }
            mOptionList.forEach { (i, container) -> setOptionOnClickListener(i, container) }
        }
    }

    private fun setOptionOnClickListener(index: Int, container: View) {
        // The guard is true only when no other option is pressed. Example: with four options and
        // option 1 pressed, a touch on option 2 finds only 2 other unpressed options, not 3, so it
        // returns false and is ignored.
        container.setOnTouchListener { view, event ->
            // 仅当其他选项都未处于按下状态时才处理当前选项的触摸
            if (mOptionList.filterKeys { !(it == index) }
                    .filterKeys { mOptionsStatus[it] == false }.size == mOptionList.size - 1) {
                when (event.action) {
                    //手指按下时，记录选项视图的屏幕坐标。
                    MotionEvent.ACTION_DOWN -> {
                        val location = IntArray(2)
                        view.getLocationOnScreen(location)
                        mOriginalX = location[0].toFloat()
                        mOriginalY = location[1].toFloat()
                        mEnableDrag = false
                        // If ifPressed returns false (the finger is outside the vertical zone),
                        // the DOWN is not consumed.
                        ifPressed(event.rawX, event.rawY, view, index)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val location = IntArray(2)
                        view.getLocationOnScreen(location)
                        // Example: the view was at y=500 on DOWN and is now at 525; 25 > 20 turns
                        // the gesture into a drag, clears the press and releases the animation.
                        // Otherwise only the finger bounds are checked.
                        if (!mEnableDrag && (abs(mOriginalX - location[0]) > mCancelSelectThreshold || abs(
                                (mOriginalY - location[1])
                            ) > mCancelSelectThreshold)
                        ) {
                            mOptionsStatus[index] = false
                            mEnableDrag = true
                            if (!SelfQAStatusCache.checkIfAnswered()) SelfQAAnimation.releaseAnimator(
                                view
                            )
                            true
                        } else {
                            ifMoveOutOfLimit(event.rawX, event.rawY, view, index)
                            false
                        }
                    }
                    MotionEvent.ACTION_UP -> {
                        ifReleasedWithinTheArea(index, view)
                    }
                    MotionEvent.ACTION_CANCEL -> touchIsCancelled(index, view)
                    else -> ifMoveOutOfLimit(event.rawX, event.rawY, view, index)
                }
            } else false
        }
    }

    /**
     * When the question is already answered, this returns true without pressing, so the gesture is
     * still consumed but has no effect.
     */
    private fun ifPressed(x: Float, y: Float, view: View, option: Int): Boolean {
        if (!SelfQAStatusCache.checkIfAnswered()) {
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            return if (y < location[1] + mOptionTopLimit || y > location[1] + mOptionBottomLimit) {
                false
            } else {
                mOptionsStatus[option] = true
                mMoveOutOfZone = false
                SelfQAAnimation.pressAnimator(view)
                true
            }
        }
        return true
    }

    /**
     * The release happens only while the option is marked pressed, so leaving the zone repeatedly
     * animates once. It always returns true.
     */
    private fun ifMoveOutOfLimit(x: Float, y: Float, view: View, option: Int): Boolean {
        if (!SelfQAStatusCache.checkIfAnswered()) {
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            if (y < location[1] + mOptionTopLimit || y > location[1] + mOptionBottomLimit || x < location[0] || x > location[0] + mOptionRightLimit) {
                if (mOptionsStatus[option] == true) {
                    mOptionsStatus[option] = false
                    mMoveOutOfZone = true
                    SelfQAAnimation.releaseAnimator(view)
                }
            }
        }

        return true
    }

    /**
     * A choice needs three things: the question is not yet answered, the finger never left the
     * zone and the view never shifted. Marking it answered here makes every later touch on any
     * option inert.
     */
    private fun ifReleasedWithinTheArea(index: Int, view: View): Boolean {
        if (!SelfQAStatusCache.checkIfAnswered() && !mMoveOutOfZone && !mEnableDrag) {
            mOptionsStatus[index] = false
            mMoveOutOfZone = true
            mOptionList[index]?.makeChoiceCallback()
            SelfQAStatusCache.markAnswered()
            SelfQAAnimation.releaseAnimator(view)
        }
        // This is reset unconditionally so that the next gesture starts without a stale drag.
        mEnableDrag = false
        return true
    }

    /**
     * The pressed flag is cleared even after answering; only the animation depends on the answered
     * state.
     */
    private fun touchIsCancelled(index: Int, view: View): Boolean {
        mOptionsStatus[index] = false
        if (!SelfQAStatusCache.checkIfAnswered()) SelfQAAnimation.releaseAnimator(view)
        return true
    }

    /**
     * This does nothing for an unknown index or before loadOptions has created the children.
     */
    fun setOptionOnClickListener(index: Int, option: KFunction1<Int, Unit>) {
        mOptionList[index]?.setOptionOnClickListener {
            option(index)
        }
    }

    /**
     * This getter and the ones below return null until loadOptions has created that index.
     */
    fun getOptionBackGroundContainerView(option: Int): FrameLayout? {
        return mOptionList[option]?.getOptionBackGroundContainerView()
    }

    fun getOptionBackgroundView(option: Int): ImageView? {
        return mOptionList[option]?.getOptionBackgroundView()
    }

    fun getOptionBackgroundCorrectView(option: Int): ImageView? {
        return mOptionList[option]?.getOptionBackgroundCorrectView()
    }

    fun getOptionTextView(option: Int): TextView? {
        return mOptionList[option]?.getOptionTextView()
    }

    fun getOptionImageView(option: Int): ImageView? {
        return mOptionList[option]?.getOptionImageView()
    }

    fun getOptionJudgementView(option: Int): View? {
        return mOptionList[option]?.getOptionJudgementView()
    }

    fun getOptionView(index: Int): OptionContainer? {
        return mOptionList[index]
    }

    /**
     * Each entry holds the normal, correct and wrong drawables for one letter. The list position
     * is the option index that loadOptions uses.
     */
    private fun loadBackGroundImage() {
        mBackgroundList.add(
            mutableListOf(
                R.drawable.self_qa_img_option_a_normal,
                R.drawable.self_qa_img_option_a_correct,
                R.drawable.self_qa_img_option_a_wrong
            )
        )
        mBackgroundList.add(
            mutableListOf(
                R.drawable.self_qa_img_option_b_normal,
                R.drawable.self_qa_img_option_b_correct,
                R.drawable.self_qa_img_option_b_wrong
            )
        )
        mBackgroundList.add(
            mutableListOf(
                R.drawable.self_qa_img_option_c_normal,
                R.drawable.self_qa_img_option_c_correct,
                R.drawable.self_qa_img_option_c_wrong
            )
        )
        mBackgroundList.add(
            mutableListOf(
                R.drawable.self_qa_img_option_d_normal,
                R.drawable.self_qa_img_option_d_correct,
                R.drawable.self_qa_img_option_d_wrong
            )
        )
    }

}
