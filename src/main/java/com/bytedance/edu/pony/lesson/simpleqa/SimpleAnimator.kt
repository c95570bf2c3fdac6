/*
 * Builds and replays the slide and fade animations for the question-and-answer panel, and logs a
 * click event when the panel is unfolded or packed up. initAnim must run first, because showAnim,
 * reverse and dismiss only act on animators it has already created. Each animator is created once
 * and then reused, so initAnim arguments after the first call are ignored until destroy clears
 * them. The fade animators exist only for the Bottom show type.
 */
package com.bytedance.edu.pony.lesson.simpleqa

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.PathInterpolator
import com.bytedance.edu.pony.lesson.common.ILessonTracker
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.network.rpc.common.SimpleQAShowType

/**
 * The tracker receives the click events sent from showAnim and reverse.
 */
class SimpleAnimator(private val tracker: ILessonTracker) {
    /**
     * The in and out animators move the target view's translation along one axis, in opposite
     * directions.
     */
    private var animatorIn: ObjectAnimator? = null
    private var animatorOut: ObjectAnimator? = null

    /**
     * The fade animators stay null unless initAnim saw SimpleQAShowType.Bottom.
     */
    private var alphaAnimIn: ObjectAnimator? = null
    private var alphaAnimOut: ObjectAnimator? = null

    /**
     * Example: Bottom with translate 500 slides translationY from 500 to 0 on the way in and from
     * 0 to 500 on the way out, each over 300 ms, while alphaView fades in from 0 to 1 and out from
     * 1 to 0. Any other show type slides translationX and builds no fade.
     */
    fun initAnim(
        targetView: View,
        translate: Float,
        showType: SimpleQAShowType, alphaView: View?) {
        // If a hotfix patch reports that it handles this call, the body is skipped.
        if (PatchProxy.proxy(arrayOf(targetView, translate, showType, alphaView), this, changeQuickRedirect, false, 8880).isSupported) {
            return
        }
        if (animatorIn == null) {
            animatorIn = ObjectAnimator.ofFloat(targetView, if (showType == SimpleQAShowType.Bottom) "translationY" else "translationX", translate, 0f).apply {
                duration = 300L
                // The cubic Bezier control points (0.34, 0.69) and (0.1, 1) give a quick start
                // that eases into the end value.
                interpolator = PathInterpolator(0.34F, 0.69F, 0.1F, 1F)
            }
        }

        if (alphaAnimIn == null && showType == SimpleQAShowType.Bottom) {
            alphaAnimIn = ObjectAnimator.ofFloat(alphaView, "alpha", 0f, 1f).apply {
                duration = 300L
                interpolator = PathInterpolator(0.34F, 0.69F, 0.1F, 1F)
            }
        }

        if (animatorOut == null) {
            animatorOut = ObjectAnimator.ofFloat(targetView, if (showType == SimpleQAShowType.Bottom) "translationY" else "translationX", 0f, translate).apply {
                duration = 300L
                interpolator = PathInterpolator(0.34F, 0.69F, 0.1F, 1F)
            }
        }

        if (alphaAnimOut == null && showType == SimpleQAShowType.Bottom) {
            alphaAnimOut = ObjectAnimator.ofFloat(alphaView, "alpha", 1f, 0f).apply {
                duration = 300L
                interpolator = PathInterpolator(0.34F, 0.69F, 0.1F, 1F)
            }
        }
    }

    /**
     * needTracker defaults to false, so the unfold event is logged only when the caller asks for
     * it.
     */
    fun showAnim(needTracker: Boolean = false) {
        if (PatchProxy.proxy(arrayOf(needTracker), this, changeQuickRedirect, false, 8881).isSupported) {
            return
        }
        if (needTracker) {
            tracker.onEvent("click_button", mapOf("page_name" to "answer_floating_layer", "button_type" to "unfold"))
        }
        animatorIn?.start()
        alphaAnimIn?.start()
    }

    /**
     * Unlike showAnim, reverse logs the pack_up event on every call.
     */
    fun reverse() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8882).isSupported) {
            return
        }
        tracker.onEvent("click_button", mapOf("page_name" to "answer_floating_layer", "button_type" to "pack_up"))
        animatorOut?.start()
        alphaAnimOut?.start()
    }

    /**
     * dismiss only cancels the animations and keeps the animators, so a later showAnim or reverse
     * can replay them.
     */
    fun dismiss() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8883).isSupported) {
            return
        }
        animatorIn?.cancel()
        animatorOut?.cancel()
        alphaAnimIn?.cancel()
        alphaAnimOut?.cancel()
    }


    /**
     * Clearing the fields makes the next initAnim build new animators for whatever views and
     * offset it is then given.
     */
    fun destroy() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8884).isSupported) {
            return
        }
        animatorIn?.cancel()
        animatorOut?.cancel()
        alphaAnimIn?.cancel()
        alphaAnimOut?.cancel()
        animatorIn = null
        animatorOut = null
        alphaAnimIn = null
        alphaAnimOut = null
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
