/*
 * Turns the player's finish method into a two-argument function value bound to one player, so
 * callers can end the lesson with a reason and an optional extra.
 */
package com.bytedance.edu.pony.lesson.playerv2

import com.bytedance.edu.pony.lesson.common.service.FinishReason
import kotlin.jvm.internal.FunctionReferenceImpl

internal class LessonPlayerCreateFinishReference(
    player: LessonPlayer
) : (FinishReason, Any?) -> Unit, FunctionReferenceImpl(
    2,
    player,
    LessonPlayer::class.java,
    "finish",
    "finish(Lcom/bytedance/edu/pony/lesson/common/service/FinishReason;Ljava/lang/Object;)V",
    0
) {

    override fun invoke(reason: FinishReason, extra: Any?) {
        (receiver as LessonPlayer).finish(reason, extra)
    }
}
