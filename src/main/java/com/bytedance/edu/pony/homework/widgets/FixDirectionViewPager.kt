/*
 * Lets a pager block horizontal drags in one direction. Both touch entry points first ask the
 * proxy, and return its result if it reports the call handled. Otherwise they pass the event to
 * the parent pager only when isCanSwipe allows it. isCanSwipe stores each ACTION_DOWN x in
 * mTouchDownX and compares later ACTION_MOVE x values against it. setSwipeDirection may switch the
 * mode at any time.
 */
package com.bytedance.edu.pony.homework.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import com.bytedance.edu.common.question.widget.SSViewPager
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

const val SWIPE_LEFT = 0
const val SWIPE_RIGHT = 1
const val SWIPE_ALL = 2

class FixDirectionViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    SSViewPager(context, attrs) {

    companion object {
        // Hotfix redirect hook
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Holds the x of the most recent ACTION_DOWN. Moves seen before any down are compared against
     * 0.
     */
    private var mTouchDownX = 0F
    /**
     * Starts as 1, which is SWIPE_RIGHT. Any value other than the three constants passes every
     * move, just like SWIPE_ALL.
     */
    private var mSwipeDirection = 1

    fun setSwipeDirection(direction: Int) {
        mSwipeDirection = direction
    }

    override fun onTouchEvent(motionEvent: MotionEvent?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(motionEvent), this, changeQuickRedirect, false, 3967)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Returning false drops the event, so the pager does not scroll.
        return if (isCanSwipe(motionEvent)) {
            super.onTouchEvent(motionEvent)
        } else {
            false
        }
    }

    override fun onInterceptTouchEvent(motionEvent: MotionEvent?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(motionEvent), this, changeQuickRedirect, false, 3966)
        return if (result.isSupported) {
            result.result as Boolean
        } else if (isCanSwipe(motionEvent)) {
            super.onInterceptTouchEvent(motionEvent)
        } else {
            false
        }
    }

    // Rejects horizontal moves that go against the allowed swipe direction
    private fun isCanSwipe(motionEvent: MotionEvent?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(motionEvent), this, changeQuickRedirect, false, 3965)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Null events and SWIPE_ALL mode skip the direction check entirely.
        if (null == motionEvent || SWIPE_ALL == mSwipeDirection) {
            return true
        }
        return when {
            motionEvent.action == MotionEvent.ACTION_DOWN -> {
                mTouchDownX = motionEvent.x
                true
            }
            motionEvent.action == MotionEvent.ACTION_MOVE -> {
                // Example: a down at x=100 and a move to 130 gives +30, which is refused in
                // SWIPE_RIGHT mode. A move to 70 gives -30, which is refused only in SWIPE_LEFT
                // mode. A delta of 0 always passes.
                if (motionEvent.x - mTouchDownX > 0 && SWIPE_RIGHT == mSwipeDirection) {
                    false
                } else if (motionEvent.x - mTouchDownX < 0 && SWIPE_LEFT == mSwipeDirection) {
                    false
                } else {
                    true
                }
            }
            else -> {
                true
            }
        }

    }

}
