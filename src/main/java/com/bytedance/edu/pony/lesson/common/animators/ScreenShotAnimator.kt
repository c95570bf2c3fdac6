package com.bytedance.edu.pony.lesson.common.animators

import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.FrameLayout.LayoutParams
import android.widget.ImageView
import com.bytedance.edu.pony.lesson.common.R
import com.bytedance.edu.pony.utils.animation.dsl.ValueAnim
import com.bytedance.edu.pony.utils.animation.dsl.valueAnim
import com.bytedance.edu.pony.utils.ui.UiUtil

//拍照动画：用一个View不透明度的变化来实现

class ScreenShotAnimator {

    private var mContentView: ImageView? = null
    private var mScreenShotAnimator: ValueAnim? = null
    private var mEndCallback: (() -> Unit)? = null

    /**
     * Each call adds a full-size white overlay if none exists. The animator is built only once;
     * its onEnd removes the overlay from its current parent and runs the latest endCallback.
     */
    fun start(parentView: FrameLayout, endCallback: () -> Unit) {
        mEndCallback = endCallback
        if (mContentView == null) {
            mContentView = ImageView(parentView.context)
            mContentView?.background = UiUtil.getDrawable(
                parentView.context,
                R.color.white
            )
            // MATCH_PARENT for both sides, so the overlay covers the whole parent.
            parentView.addView(mContentView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            // The overlay stays hidden until the first animation frame shows it.
            mContentView?.visibility = View.GONE

        }
        if (mScreenShotAnimator == null) {
            mScreenShotAnimator = valueAnim {
                // Alpha goes 0 → 1 → 0 linearly over 400 ms, so the overlay is fully white at 200
                // ms.
                setValues(0f, 1f, 0f)
                duration = 400
                interpolator = LinearInterpolator()
                action {
                    mContentView?.alpha = it as Float
                    if (mContentView?.visibility != View.VISIBLE) {
                        mContentView?.visibility = View.VISIBLE
                    }
                }
                // Nulling the reference makes the next start create and add a new overlay.
                onEnd = {
                    (mContentView?.parent as? ViewGroup)?.removeView(mContentView)
                    mContentView = null
                    mEndCallback?.invoke()
                }
            }
        }
        mScreenShotAnimator?.start()

    }

    fun cancel() {
        mScreenShotAnimator?.cancel()
    }


}
