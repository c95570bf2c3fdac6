/*
 * Slides a view horizontally back to rest by animating its translationX from an offset of trans
 * down to zero over 400 ms.
 */
package com.bytedance.noteui.animator

import android.view.View
import android.view.animation.PathInterpolator
import com.bytedance.edu.pony.utils.animation.dsl.ValueAnim
import com.bytedance.edu.pony.utils.animation.dsl.valueAnim

class DeleteInAnimator {

    private var mAnim: ValueAnim? = null

    fun startAnim(contentView: View, rightToLeft: Boolean, trans: Float) {
        // The animation is built only on the first call, so later calls replay it with the view,
        // direction and distance given then.
        if (mAnim == null) {
            mAnim = valueAnim {
                setValues(if (rightToLeft) floatArrayOf(trans, 0f) else floatArrayOf(-trans, 0f))
                duration = 400
                interpolator = PathInterpolator(0.34f, 0.69f, 0.1f, 1.0f)
                action {
                    contentView.translationX = it as Float
                }
            }
        }
        mAnim?.start()
    }

    fun cancelAnim() {
        mAnim?.cancel()
    }
}
