/*
 * Acts as the factory behind the lesson player V2 service: it builds a LessonPlayer from caller
 * parameters, supplies video widgets and the preload manager, and finishes whichever player
 * GLessonContext currently holds.
 */
package com.bytedance.edu.pony.lesson.playerv2

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.service.FinishReason
import com.bytedance.edu.pony.lesson.common.service.ILessonPlayerParam
import com.bytedance.edu.pony.lesson.common.service.ILessonPlayerV2Service
import com.bytedance.edu.pony.lesson.common.service.InitLessonPlayer
import com.bytedance.edu.pony.lesson.common.video.IVideoPreloadManager
import com.bytedance.edu.pony.lesson.common.video.IVideoWidget
import com.bytedance.edu.pony.lesson.playerv2.video.SimpleLessonVideoWidget
import com.bytedance.edu.pony.lesson.video.lightning.LessonVideoModelManager

class LessonPlayerV2Service: ILessonPlayerV2Service {

    override fun createPlayer(param: ILessonPlayerParam): InitLessonPlayer {
     return LessonPlayer(param)
    }

    override fun finishPlayerDevice() {
        // Posting to the main looper runs the finish on the main thread whatever thread calls
        // this; if no player is set by then, nothing happens.
        Handler(Looper.getMainLooper()).post {
            val lessonPlayer = GLessonContext.player
            lessonPlayer?.finish(FinishReason.Device)
        }
    }

    override fun produceVideoWidget(context: Context): IVideoWidget {
        return SimpleLessonVideoWidget(context)
    }

    override fun getPreloadManager(): IVideoPreloadManager {
        // The object itself is returned, so every call yields the same instance.
        return LessonVideoModelManager
    }
}
