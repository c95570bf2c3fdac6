/*
 * Restarts the coin view's animation set after each end, with a 1500ms pause, as long as the view
 * is attached and its flash area is shown.
 */
package com.bytedance.edu.pony.course.lightning

import android.animation.Animator
import android.animation.AnimatorSet

import androidx.core.view.isVisible

import kotlinx.android.synthetic.main.detail_coin_layout.view.*

class FlashAnimatorListener (
        private val animatorSet: AnimatorSet,
        private val coinView: DetailCoinView
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator?) {

    }

    override fun onAnimationEnd(animation: Animator?) {
        // Nothing restarts once the view has left its window.
        if (!coinView.isAttachedToWindow) return

        // 闪光区域仍可见时，延迟后重复播放
        if (coinView.flash_fl.isVisible) {
            // The delay stays set for every later start, giving a 1500ms gap between cycles.
            animatorSet.startDelay = 1500
            animatorSet.start()
        }
    }

    override fun onAnimationCancel(animation: Animator?) {

    }

    override fun onAnimationRepeat(animation: Animator?) {

    }

}
