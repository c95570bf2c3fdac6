/*
 * Returns a view to an untransformed state and clears its property animator's settings.
 */
package com.bytedance.edu.pony.imagePicker.animator

import android.view.View

object Resetor {
    @JvmStatic
    fun reset(v: View) {
        v.alpha = 1f
        v.scaleY = 1f
        v.scaleX = 1f
        v.translationY = 0f
        v.translationX = 0f
        v.rotation = 0f
        v.rotationY = 0f
        v.rotationX = 0f
        // The pivot is centred from the measured size, so a view that has not been measured yet
        // gets pivot 0,0.
        v.pivotY = v.measuredHeight / 2f
        v.pivotX = v.measuredWidth / 2f
        v.animate().interpolator = null
        v.animate().startDelay = 0
    }
}
