/*
 * Wraps a click listener so a click is forwarded only if enough time has passed since the previous
 * one. Per-view mode keeps the last accepted time as a view tag under tagId, so each view is
 * throttled separately. Global mode uses one companion timestamp shared by every global listener
 * and every call to the no-argument isValidClick.
 */
package com.bytedance.pony.guix.button.styles

import android.view.View
import androidx.annotation.IdRes
import com.bytedance.pony.guix.R

class AntiShakeClickListener @JvmOverloads constructor(
    listener: View.OnClickListener,
    @IdRes tag: Int = R.id.flat_button_last_click_time,
    isGlobal: Boolean = false
) : View.OnClickListener {

    private val innerListener = listener

    private val tagId = tag

    private val isGlobal = isGlobal

    companion object {
        private const val DEFAULT_INTERNAL_IN_MILLISECOND = 500L
        private var globalLastClickTime: Long = 0

        @JvmStatic
        fun isValidClick(): Boolean {
            val currentTime = System.currentTimeMillis()
            // The shared timestamp is overwritten even on a rejected call, so taps at 0, 400 and
            // 800 ms reject both later taps, since each is measured from the one before.
            val isValidClick = currentTime - globalLastClickTime >= DEFAULT_INTERNAL_IN_MILLISECOND
            globalLastClickTime = currentTime
            return isValidClick
        }

        @JvmStatic
        @JvmOverloads
        fun isValidClick(
            target: View,
            internalMillisecond: Long = DEFAULT_INTERNAL_IN_MILLISECOND,
            @IdRes tagId: Int = R.id.last_click_time,
        ): Boolean {
            val currentTime = System.currentTimeMillis()
            // A missing tag, or one that is not a Long, counts as 0, so the first click on a view
            // passes.
            val lastClickTime = (target.getTag(tagId) as? Long) ?: 0L
            // The comparison is strict and the tag moves only on success, so a tap exactly 500 ms
            // after the last accepted one is still rejected.
            val isValidClick = (currentTime - lastClickTime) > internalMillisecond
            if (isValidClick) {
                target.setTag(tagId, currentTime)
            }
            return isValidClick
        }
    }

    override fun onClick(v: View) {
        if (isGlobal) {
            if (isValidClick()) {
                innerListener.onClick(v)
            }
        } else {
            if (isValidClick(
                    target = v,
                    internalMillisecond = DEFAULT_INTERNAL_IN_MILLISECOND,
                    tagId = tagId
                )
            ) {
                innerListener.onClick(v)
            }
        }
    }
}
