/*
 * Wraps a LessonPlayer as a one-argument function that calls its pause with the given PauseReason,
 * so the player can be passed where a (PauseReason) -> Unit is expected. The name and descriptor
 * strings give the reference the identity of LessonPlayer.pause.
 */
package com.bytedance.edu.pony.lesson.lessonplayer

import com.bytedance.edu.pony.lesson.common.service.PauseReason
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

class PauseReference(player : LessonPlayer):
    FunctionReferenceImpl(1, player, LessonPlayer::class.java, "pause",
        "pause(Lcom/bytedance/edu/pony/lesson/common/service/PauseReason;)V", 0), Function1<PauseReason, Unit> {

    override fun invoke(reason: PauseReason) {
        if (PatchProxy.proxy(arrayOf(reason), this, changeQuickRedirect, false, 5581).isSupported) {
            return
        }
        (receiver as LessonPlayer).pause(reason)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
