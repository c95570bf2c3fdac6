/*
 * Supplies the lesson player held in GLessonContext, throwing NullPointerException if none has
 * been set.
 */
package com.bytedance.edu.pony.lesson.playerv2.video

import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.service.ILessonPlayer

object LessonPlayerProvider : () -> ILessonPlayer {
    override fun invoke(): ILessonPlayer {
        return GLessonContext.player!!
    }
}
