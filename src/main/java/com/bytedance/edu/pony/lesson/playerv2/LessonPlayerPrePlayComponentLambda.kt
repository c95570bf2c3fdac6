/*
 * A deferred action that plays one lesson element with default play parameters when invoked.
 */
package com.bytedance.edu.pony.lesson.playerv2

import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.edu.pony.lesson.playerv2.vm.PlayParam

internal class LessonPlayerPrePlayComponentLambda(
    private val element: MainElementData,
    private val player: LessonPlayer,
    private val playData: com.bytedance.edu.pony.lesson.common.PlayData,
    private val callback: () -> Unit
) : () -> Unit {

    /**
     * Delegates to playNow, so calling the lambda and calling playNow directly behave the same.
     */
    override fun invoke() {
        playNow()
    }

    fun playNow() {
        player.viewModel.play(PlayParam(element))
    }
}
