/*
 * Adds a one-time, full-size overlay holding a Lottie scroll hint on top of a FrameLayout.
 * showGuide reads a stored boolean and returns if it is already set. Otherwise it writes the flag
 * first and then adds the overlay. Any touch on the overlay removes it from its parent, and
 * detaching cancels the animation.
 */
package com.bytedance.edu.pony.study.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.edu.pony.study.R
import com.bytedance.edu.pony.utils.keva.PonySpWrapper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class FeedsScrollGuideView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.feeds_guide_scroll_layout, this, true)
        // The listener returns true for every event, so the first touch of any kind removes the
        // overlay and is not passed to views beneath it.
        setOnTouchListener { _, _ ->
            if (parent is ViewGroup) {
                (parent as ViewGroup).removeView(this)
            }
            return@setOnTouchListener true
        }
    }

    override fun onDetachedFromWindow() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 12902).isSupported) {
            return
        }
        // The animation is cancelled before super runs, whether the overlay was removed by a touch
        // or by its parent being torn down.
        findViewById<LottieAnimationView>(R.id.guide_scroll_lv).cancelAnimation()
        super.onDetachedFromWindow()
    }

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Preference key under which PonySpWrapper records that the guide has been shown.
         */
        const val SHOWSCROLLGUIDE = "SHOWSCROLLGUIDE"

        fun showGuide(parent: FrameLayout) {
            if (PatchProxy.proxy(arrayOf(parent), this, changeQuickRedirect, false, 12899).isSupported) {
                return
            }
            // Once the flag is true, later calls return here, so the guide appears at most once
            // for a given stored state.
            if (PonySpWrapper.getBoolean(SHOWSCROLLGUIDE, false)) {
                return
            }
            // The flag is stored before addView, so the guide counts as shown even if adding the
            // view does not complete.
            PonySpWrapper.putBoolean(SHOWSCROLLGUIDE, true)

            // MATCH_PARENT both ways, so the overlay covers the whole parent.
            parent.addView(FeedsScrollGuideView(parent.context), FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }
    }
}
