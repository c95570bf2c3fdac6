/*
 * Builds the auto-play request used when moving from one element to the next, setting where a
 * video ends and whether playback has already reached that end.
 */
package com.bytedance.edu.pony.lesson.playerv2

import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.edu.pony.lesson.playerv2.vm.LessonVM
import com.bytedance.edu.pony.lesson.playerv2.vm.PlayParam
import com.bytedance.edu.pony.lesson.video.lightning.IVideoController
import kotlin.math.abs

internal class LessonPlayerCreatePlayLambda(
    private val vm: LessonVM,
    private val player: LessonPlayer,
    private val controller: IVideoController
) : (MainElementData, MainElementData, Long) -> Unit {

    override fun invoke(cur: MainElementData, next: MainElementData, pos: Long) {
        // startPos comes from the player's current video controller. With endTime 12.3, pos 12000
        // counts as arriving (difference 300), but 11400 does not (difference 900).
        this.vm.play(PlayParam(
            cur, next,
            startPos = player.curVideoController.getCurrentPlayPosition(),
            curEndTime = if (next.isVideo) pos else 0,
            isAutoPlayed = true,
            /* position lies within 500 ms of the video's end */
            checkArriveEnd = next.isVideo && abs((next.videoData.endTime * 1000).toLong() - pos) < 500,
        ))
    }
}
