/*
 * Builds the two card-stack animations, both returned unstarted: one scales a card and slides its
 * top margin as it moves to a new stack position, the other slides or fades a card away.
 */
package com.bytedance.edu.pony.lesson.tinderqa

import android.animation.Animator
import android.animation.ValueAnimator
import android.widget.FrameLayout

internal fun transitionCardAnim(targetView: TinderBaseCardView,
                                targetScale: Float, startTopMargin: Int, endTopMargin: Int,
                                animatorListener: Animator.AnimatorListener? = null): Animator {
    // Height and scale are read when the animator is built, not when it starts, and stay the fixed
    // start values for every frame.
    val initHeight = targetView.height
    val initScale = targetView.scaleX
    //ValueAnimator
    val valueAnimator = ValueAnimator.ofFloat(0f,1f)
    valueAnimator.duration = 600L
    valueAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener{
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val value = animation.animatedValue as Float
            targetView.scaleX = initScale + (targetScale - initScale) * value
            targetView.scaleY = initScale + (targetScale - initScale) * value

            // The cast requires the card's parent to be a FrameLayout; reassigning layoutParams on
            // each frame makes the new margin take effect.
            val layoutParams = targetView.layoutParams as FrameLayout.LayoutParams
            // The margin also adds half the height lost to scaling, so initHeight 1000 at scaleY
            // 0.96 adds 20 px.
            layoutParams.topMargin =(startTopMargin + (endTopMargin - startTopMargin) * value +
                    (1 - targetView.scaleY) * initHeight / 2).toInt()
            targetView.layoutParams = layoutParams
        }
    })
    if (animatorListener != null){
        valueAnimator.addListener(animatorListener)
    }
    valueAnimator.interpolator = standard
    return valueAnimator
}

internal fun dismissCardAnim(targetView: TinderBaseCardView, type: DismissCardAnimType,
                             from: Float = 0f, end: Float = 1f,
                             listener: Animator.AnimatorListener? = null): Animator {
    val propertyName = when (type) {
        // LEFT and RIGHT share translationX, so the direction comes only from the from and end
        // values the caller passes.
        DismissCardAnimType.LEFT,DismissCardAnimType.RIGHT ->"translationX"
        DismissCardAnimType.BOTTOM ->"translationY"
        DismissCardAnimType.ALPHA ->"alpha"
    }

    val duration = when(type){
        DismissCardAnimType.ALPHA -> 200L
        else -> 600L
    }

    val valueAnimator = animationOfFloat(targetView, propertyName,from,end,duration)
    valueAnimator.interpolator = standard
    listener?.let {
        valueAnimator.addListener(it)
    }
    return valueAnimator
}
