/*
 * Builds one play request for the lesson view model when moving from one main element to the next,
 * taking the current position from the player's active video controller.
 */
package com.bytedance.edu.pony.lesson.lessonplayer

import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.edu.pony.lesson.video.lightning.IVideoController
import com.bytedance.edu.pony.lesson.lessonplayer.vm.LessonVM
import com.bytedance.edu.pony.lesson.lessonplayer.vm.PlayParam
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.math.abs

internal class LessonPlayerPlayLambda(
    private val vm: LessonVM,
    private val player: LessonPlayer,
    private val controller: IVideoController
) : Function3<MainElementData, MainElementData, Long, Unit> {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Receives the previous element, the new element and a start position in milliseconds.
     */
    override fun invoke(last: MainElementData, element: MainElementData, initPlayPos: Long) {
        // When the proxy call reports support, nothing is played.
        if (PatchProxy.proxy(arrayOf<Any>(last, element, initPlayPos), this, changeQuickRedirect, false, 5563).isSupported) {
            return
        }
        // Non-video elements start at 0. For example, endTime 12.3 becomes 12300, so an
        // initPlayPos of 12000 differs by 300 and the last flag is true.
        vm.play(
            PlayParam(
                last,
                element,
                player.curVideoController.getCurrentPlayPosition(),
                if (element.isVideo) initPlayPos else 0L,
                true,
                false,
                // start position lies within 500 ms of the video's end
                element.isVideo && abs((element.videoData.endTime * 1000).toLong() - initPlayPos) < 500
            )
        )
    }
}
