/*
 * A no-argument provider that always returns null.
 */
package com.bytedance.edu.pony.lesson.playerv2.video

internal object NullLessonPlayerProvider : Function0<Nothing?> {
    override fun invoke(): Nothing? = null
}
