/*
 * Shows feedback for a wrong answer. It first turns off clipping on the shaking view and on up to
 * two of its ancestors. It then swaps the background drawable and fades it in over 120 ms, and
 * shakes the view sideways by 3 dp. Both animations are kept in fields so that destroy() can
 * cancel them. Calling playAnim again replaces the stored references.
 */
package com.bytedance.edu.pony.lesson.common.animators

import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import androidx.annotation.DrawableRes
import com.bytedance.edu.pony.lesson.common.R
import com.bytedance.edu.pony.utils.animation.dsl.AnimSet
import com.bytedance.edu.pony.utils.animation.dsl.ValueAnim
import com.bytedance.edu.pony.utils.animation.dsl.animSet
import com.bytedance.edu.pony.utils.animation.dsl.valueAnim
import com.bytedance.edu.pony.utils.ui.UiUtil

class QuestionWrongAnimator {
    private var backgroundAnim: ValueAnim? = null
    private var shakeAnim: AnimSet? = null
    /**
     * This converts 3 dp to pixels once, on first use. It is the shake amplitude on either side of
     * rest.
     */
    private val dp3 by lazy { UiUtil.dp2px(3f).toFloat() }

    fun playAnim(
            shakeView: View? = null, viewBackground: View? = null,
            @DrawableRes
            drawableId: Int = R.drawable.lesson_shape_option_red) {
        // Stop the view and its parents from clipping the shake
        shakeView?.run {
            if (this is ViewGroup) {
                clipChildren = false
                clipToPadding = false
            }
            (parent as ViewGroup).let {
                it.clipChildren = false
                it.clipToPadding = false
                val parentParent = it.parent
                if (parentParent is ViewGroup) {
                    parentParent.clipChildren = false
                    parentParent.clipToPadding = false
                }
            }
        }
        // This is the same 120 ms linear fade of the whole view as the correct-answer feedback
        // uses.
        viewBackground?.apply {
            background = UiUtil.getDrawable(context, drawableId)
            backgroundAnim = valueAnim {
                values = floatArrayOf(0.0f, 1.0f)
                duration = 120
                interpolator = LinearInterpolator()
                action {
                    alpha = it as Float
                }
                start()
            }
        }
        // This cubic ease-in-out curve slows each 80 ms step at both ends, which softens the
        // changes of direction.
        val shakeInterpolator = PathInterpolator(0.445f, 0.05f, 0.55f, 0.95f)
        // Shake horizontally by 3dp in five consecutive 80ms steps
        shakeAnim = animSet {
            // The nested with calls put the five anims into one set. Each delay equals the sum of
            // the earlier durations, so the steps run back to back: 0–80 ms to -3dp, 80–160 to
            // +3dp, 160–240 to -3dp, 240–320 to +3dp and 320–400 back to 0. That makes 400 ms in
            // total.
            with(
                with(
                    with(
                        with(
                            anim {
                                values = floatArrayOf(0f, -dp3)
                                duration = 80
                                interpolator = shakeInterpolator
                                action {
                                    shakeView?.translationX = it as Float
                                }
                            },
                            anim {
                                delay = 80
                                values = floatArrayOf(-dp3, dp3)
                                duration = 80
                                interpolator = shakeInterpolator
                                action {
                                    shakeView?.translationX = it as Float
                                }
                            }
                        ),
                        anim {
                            delay = 160
                            values = floatArrayOf(dp3, -dp3)
                            duration = 80
                            interpolator = shakeInterpolator
                            action {
                                shakeView?.translationX = it as Float
                            }
                        }
                    ),
                    anim {
                        delay = 240
                        values = floatArrayOf(-dp3, dp3)
                        duration = 80
                        interpolator = shakeInterpolator
                        action {
                            shakeView?.translationX = it as Float
                        }
                    }
                ),
                anim {
                    delay = 320
                    // The last step ends at 0, so the view comes back to its resting position.
                    values = floatArrayOf(dp3, 0f)
                    duration = 80
                    interpolator = shakeInterpolator
                    action {
                        shakeView?.translationX = it as Float
                    }
                }
            )
        }
        // The set is built first and started only here, after it has been stored so that destroy()
        // can reach it.
        shakeAnim?.start()
    }


    fun destroy() {
        backgroundAnim?.cancel()
        // Only the animations stop here. The clipping flags set in playAnim stay off.
        shakeAnim?.cancel()
    }
}
