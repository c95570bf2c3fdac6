/*
 * Gives empty bodies for all four animator callbacks, so a subclass overrides only the events it
 * needs.
 */
package com.bytedance.edu.pony.lesson.tinderqa

import android.animation.Animator

open class DefaultAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
