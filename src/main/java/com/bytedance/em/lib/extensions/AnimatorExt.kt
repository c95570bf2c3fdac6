package com.bytedance.em.lib.extensions

import android.animation.Animator

/**
 * Adds a listener made of the given callbacks, in the order start, end, cancel, repeat; a callback
 * left out does nothing. Returns the listener so it can be removed later.
 */
fun Animator.addListener(
    onStart: (animator: Animator) -> Unit = {},
    onEnd: (animator: Animator) -> Unit = {},
    onCancel: (animator: Animator) -> Unit = {},
    onRepeat: (animator: Animator) -> Unit = {}
): Animator.AnimatorListener {
    val listener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) = onStart(animation)
        override fun onAnimationEnd(animation: Animator) = onEnd(animation)
        override fun onAnimationCancel(animation: Animator) = onCancel(animation)
        override fun onAnimationRepeat(animation: Animator) = onRepeat(animation)
    }
    addListener(listener)
    return listener
}
