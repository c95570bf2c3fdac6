/*
 * Describes one play request: the element left, an optional target, progresses and how the move
 * was made. play turns it into a PlayData, and isNext holds unless the move is a seek or a map
 * jump.
 */
package com.bytedance.edu.pony.lesson.playerv2.vm

import com.bytedance.edu.pony.lesson.common.MainElementData

class PlayParam(
    val last: MainElementData?,
    val cur:MainElementData? = null,
    val lastProgress: Long = 0,
    val progress: Long = 0,
    val isSeek: Boolean = false,
    val isQuick: Boolean = false,
    val isNextSeek: Boolean = false,
    val isFast: Boolean? = null,
    val isMap: Boolean = false,
    val mapParam: PlayMapParam? = null,
) {
    val isNext = !isSeek && !isMap
}
