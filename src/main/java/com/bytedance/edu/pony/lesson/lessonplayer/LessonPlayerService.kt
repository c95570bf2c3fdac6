/*
 * Builds the objects the lesson module hands out through ILessonPlayerService: a new LessonPlayer
 * per createPlayer call, a new SimpleLessonVideoWidget per produceVideoWidget call, and the shared
 * LessonVideoModelManager for preloading. finishPlayerDevice ends whichever player GLessonContext
 * holds. Each patched member asks PatchProxy first and returns the proxy's result instead when
 * isSupported is true.
 */
package com.bytedance.edu.pony.lesson.lessonplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.service.FinishReason
import com.bytedance.edu.pony.lesson.common.service.ILessonPlayerParam
import com.bytedance.edu.pony.lesson.common.service.ILessonPlayerService
import com.bytedance.edu.pony.lesson.common.service.InitLessonPlayer
import com.bytedance.edu.pony.lesson.common.video.IVideoPreloadManager
import com.bytedance.edu.pony.lesson.common.video.IVideoWidget
import com.bytedance.edu.pony.lesson.playerv2.video.SimpleLessonVideoWidget
import com.bytedance.edu.pony.lesson.video.lightning.LessonVideoModelManager
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

internal class LessonPlayerService : ILessonPlayerService {
    /**
     * Creates a fresh player on each call; nothing is cached here.
     */
    override fun createPlayer(param: ILessonPlayerParam): InitLessonPlayer {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf(param),
            this,
            changeQuickRedirect,
            false,
            5645
        )
        if (result.isSupported) {
            return result.result as InitLessonPlayer
        }
        return LessonPlayer(param)
    }

    override fun finishPlayerDevice() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                5644
            ).isSupported
        ) {
            return
        }
        // Posting to the main looper lets callers on any thread use this. It returns before the
        // finish runs, and if no player is current when the task runs, nothing happens.
        Handler(Looper.getMainLooper()).post {
            if (PatchProxy.proxy(
                    arrayOf<Any>(),
                    null,
                    changeQuickRedirect,
                    false,
                    5643
                ).isSupported
            ) {
                return@post
            }
            GLessonContext.player?.finish(FinishReason.Device)
        }
    }

    override fun produceVideoWidget(context: Context): IVideoWidget {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf(context),
            this,
            changeQuickRedirect,
            false,
            5646
        )
        if (result.isSupported) {
            return result.result as IVideoWidget
        }
        return SimpleLessonVideoWidget(context)
    }

    /**
     * Always returns the same LessonVideoModelManager object: lightning's, whose cache the video
     * widget plays from. Unlike the other members, it has no patch hook.
     */
    override fun getPreloadManager(): IVideoPreloadManager =
        LessonVideoModelManager

    companion object {
        /**
         * One redirect shared by every instance and by the posted lambda, which passes null rather
         * than this as its receiver.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
