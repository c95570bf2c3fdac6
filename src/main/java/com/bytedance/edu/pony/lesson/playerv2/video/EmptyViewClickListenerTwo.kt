/*
 * A second shared click callback that takes a View and does nothing.
 */
package com.bytedance.edu.pony.lesson.playerv2.video

import android.view.View

object EmptyViewClickListenerTwo : Function1<View, Unit> {
    override fun invoke(v: View) {

    }
}
