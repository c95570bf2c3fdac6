/*
 * Supplies a threshold of five times the system's scaled touch slop for the given context.
 */
package com.bytedance.edu.pony.lesson.playerv2.video

import android.content.Context
import android.view.ViewConfiguration

class TouchSlopProvider(private val context: Context) : Function0<Int> {
    override fun invoke(): Int {
        return ViewConfiguration.get(context).scaledTouchSlop * 5
    }
}
