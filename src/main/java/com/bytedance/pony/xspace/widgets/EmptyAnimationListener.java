package com.bytedance.pony.xspace.widgets;

import android.animation.Animator;

import androidx.annotation.Nullable;

/**
 * An animator listener whose callbacks do nothing, so a listener overrides only the ones it needs.
 * Overrides may take the animation as Animator or Animator?.
 */
public class EmptyAnimationListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(@Nullable Animator animation) {
    }

    @Override
    public void onAnimationEnd(@Nullable Animator animation) {
    }

    @Override
    public void onAnimationCancel(@Nullable Animator animation) {
    }

    @Override
    public void onAnimationRepeat(@Nullable Animator animation) {
    }
}
