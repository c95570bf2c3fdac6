/*
 * Fades and slides a view down into place or back up out of sight over 360 ms with one shared
 * decelerating interpolator, making the view visible when the slide-in starts and invisible when
 * the slide-out ends.
 */
package com.ss.android.common.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Default no-parameter slide animations for views at the top of the screen.
 */
public class AnimatorUtil {

    private AnimatorUtil(){}

    private static final Interpolator sInterpolator = new DecelerateInterpolator();

    public static void animateTopSlideIn(final View view){
        if (view == null) {
            return;
        }
        // A hidden view that is not already transparent is reset to transparent and moved up by
        // its own height, so the slide-in starts above its final spot.
        if (view.getVisibility() != View.VISIBLE && view.getAlpha() != 0){
            view.setAlpha(0);
            view.setTranslationY(-view.getHeight());
        }
        view.animate().alpha(1).translationY(0).setDuration(360).setInterpolator(sInterpolator).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }
        }).start();
    }

    public static void animateTopSlideOut(final View view){
        view.animate().alpha(0).translationY(-view.getHeight()).setDuration(360).setInterpolator(sInterpolator).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // INVISIBLE rather than GONE keeps the view's layout space.
                view.setVisibility(View.INVISIBLE);
            }
        }).start();
    }
}
