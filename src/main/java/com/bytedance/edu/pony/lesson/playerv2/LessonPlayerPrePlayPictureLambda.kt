/*
 * A deferred action that plays a picture element and passes along a report check taken from the
 * current main component.
 */
package com.bytedance.edu.pony.lesson.playerv2

import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.edu.pony.lesson.playerv2.vm.PlayParam

internal class LessonPlayerPrePlayPictureLambda(
    private val element: MainElementData,
    private val player: LessonPlayer,
    private val playData: com.bytedance.edu.pony.lesson.common.PlayData,
    private val callback: () -> Unit
) : () -> Unit {

    override fun invoke() {
        playNow()
    }

    fun playNow() {
        // When there is no current main component, null is passed in place of the report check.
        player.viewModel.play(PlayParam(element), player.curMainComponent?.let { LessonPlayerPrePlayPictureMustReportReference(it) })
    }
}
