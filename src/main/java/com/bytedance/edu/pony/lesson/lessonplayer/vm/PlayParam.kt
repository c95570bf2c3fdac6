/*
 * One play request that LessonVM.play turns into PlayData. isNext is true unless the request is a
 * seek or a map jump.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.vm

import com.bytedance.edu.pony.lesson.common.MainElementData

class PlayParam(
    val last: MainElementData?,
    val cur: MainElementData? = null,
    val lastProgress: Long = 0L,
    val progress: Long = 0L,
    val isSeek: Boolean = false,
    val isQuick: Boolean = false,
    val isNextSeek: Boolean = false,
    val isFast: Boolean? = null,
    val isMap: Boolean = false,
    val mapParam: PlayMapParam? = null
) {
    val isNext = !isSeek && !isMap
}
