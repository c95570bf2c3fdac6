/*
 * Shows a loading screen inflated from lesson_view_loading. The caller starts its lesson_lottie
 * animation with startLoading and stops it with stopLoading. configRemind separately shows or
 * hides the remind text, based on the lesson_status extra of GLessonContext's intent. On detach
 * the animation is cancelled and cleared, and the views around it are removed.
 */
package com.bytedance.edu.pony.lesson.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.R
import com.bytedance.pony.xspace.widgets.PonyLottieAnimationView

class LessonStartLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Starts null, and while it is null every method runs its own body. Once it is set, each
         * method first asks PatchProxy and returns early when the call is reported as supported.
         */
        @JvmField
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    }


    init {
        // The layout is attached directly under this FrameLayout, so the findViewById lookups
        // below search it.
        LayoutInflater.from(context).inflate(R.layout.lesson_view_loading, this, true)
    }

    fun startLoading() {
        if (changeQuickRedirect != null) {
            val proxy = com.bytedance.hotfix.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5457)
            if (proxy.isSupported) {
                return
            }
        }
        findViewById<PonyLottieAnimationView>(R.id.lesson_lottie).playAnimation()
    }

    fun configRemind() {
        if (changeQuickRedirect != null) {
            val proxy = com.bytedance.hotfix.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5456)
            if (proxy.isSupported) {
                return
            }
        }
        // Only the exact string "finish" hides the text. A null context, intent or extra, or any
        // other value, falls to the else branch and shows it.
        if (GLessonContext.context?.intent?.getStringExtra("lesson_status") == "finish") {
            findViewById<AppCompatTextView>(R.id.loading_tv_remind).visibility = View.GONE
        } else {
            findViewById<AppCompatTextView>(R.id.loading_tv_remind).visibility = View.VISIBLE
        }
    }

    fun stopLoading() {
        if (changeQuickRedirect != null) {
            val proxy = com.bytedance.hotfix.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5453)
            if (proxy.isSupported) {
                return
            }
        }
        findViewById<PonyLottieAnimationView>(R.id.lesson_lottie).cancelAnimation()
    }

    override fun onDetachedFromWindow() {
        if (changeQuickRedirect != null) {
            val proxy = com.bytedance.hotfix.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5458)
            if (proxy.isSupported) {
                return
            }
        }
        findViewById<PonyLottieAnimationView>(R.id.lesson_lottie).cancelAnimation()
        findViewById<PonyLottieAnimationView>(R.id.lesson_lottie).clearAnimation()
        (findViewById<PonyLottieAnimationView>(R.id.lesson_lottie).parent as? ViewGroup)?.removeAllViews()
        super.onDetachedFromWindow()
    }

}
