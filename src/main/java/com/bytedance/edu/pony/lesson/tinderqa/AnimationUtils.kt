/*
 * Builds unstarted ObjectAnimators that move one named property of a view from one Int or Float
 * value to another over a given duration, with an optional interpolator; dismissCardAnim uses the
 * Float version.
 */
package com.bytedance.edu.pony.lesson.tinderqa

import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.view.View

internal fun animationOfInt(target: View, propertyName: String, from: Int, end: Int,
                            duration: Long, interpolator: TimeInterpolator? = null): ObjectAnimator {
    val objectAnimator = ObjectAnimator.ofInt(target, propertyName, from, end)
    objectAnimator.duration = duration
    // A null interpolator leaves the animator's default interpolator in place.
    interpolator?.let {
        objectAnimator.interpolator = it
    }
    return objectAnimator
}

internal fun animationOfFloat(target: View, propertyName: String, from: Float, end: Float,
                              duration: Long, interpolator: TimeInterpolator? = null): ObjectAnimator {
    val objectAnimator = ObjectAnimator.ofFloat(target, propertyName, from, end)
    objectAnimator.duration = duration
    interpolator?.let {
        objectAnimator.interpolator = it
    }
    return objectAnimator
}
