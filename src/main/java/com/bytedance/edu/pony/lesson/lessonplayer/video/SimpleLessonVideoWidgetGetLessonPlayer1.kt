/*
 * Supplies a no-argument function that always returns null as Void.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.video

internal object SimpleLessonVideoWidgetGetLessonPlayer1 : () -> Void? {
    override fun invoke(): Void? {
        return null
    }
}
