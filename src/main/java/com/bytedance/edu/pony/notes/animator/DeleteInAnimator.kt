/*
 * Slides a view's translationX back to zero over 400 ms. The animator is built on the first start
 * and replayed on later starts, and cancelAnim stops it.
 */
package com.bytedance.edu.pony.notes.animator

import android.view.View
import android.view.animation.PathInterpolator
import com.bytedance.edu.pony.utils.animation.dsl.ValueAnim
import com.bytedance.edu.pony.utils.animation.dsl.valueAnim
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class DeleteInAnimator {

    private var mAnim: ValueAnim? = null

    fun startAnim(contentView: View, rightToLeft: Boolean, trans: Float) {
        if (PatchProxy.proxy(arrayOf(contentView, rightToLeft, trans),this, changeQuickRedirect, false, 11325).isSupported) return

        // The animator is built only once, so the view, direction and distance from the first call
        // stay fixed for all later calls.
        if (mAnim == null) {
            mAnim = valueAnim {
                // With trans 120, rightToLeft runs from 120 to 0; otherwise it runs from -120 to
                // 0.
                values = if (rightToLeft) floatArrayOf(trans, 0f) else floatArrayOf(-trans, 0f)
                duration = 400
                interpolator = PathInterpolator(0.34f, 0.69f, 0.1f, 1f)
                action {
                    contentView.translationX = it as Float
                }
            }
        }
        mAnim?.start()
    }

    fun cancelAnim() {
        if (PatchProxy.proxy(arrayOf(),this, changeQuickRedirect, false, 11324).isSupported) return

        mAnim?.cancel()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
