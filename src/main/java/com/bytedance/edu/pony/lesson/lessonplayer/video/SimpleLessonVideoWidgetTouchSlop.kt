/*
 * Supplies a drag threshold of five times the platform's scaled touch slop, read from the context
 * on each call.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.video

import android.content.Context
import android.view.ViewConfiguration

internal class SimpleLessonVideoWidgetTouchSlop(private val context: Context) : () -> Int {

    override fun invoke(): Int {
        return ViewConfiguration.get(context).scaledTouchSlop * 5
    }
}
