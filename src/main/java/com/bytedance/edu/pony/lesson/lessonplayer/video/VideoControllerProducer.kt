/*
 * Top-level factory that builds a LessonVideoWidget from the Context and returns it as the
 * IVideoController, unless the PatchProxy call supplies a supported result.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.video

import android.content.Context
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null

fun produceVideoController(context: Context): IVideoController {
    val patch = PatchProxy.proxy(
        arrayOf(context),
        null,
        changeQuickRedirect,
        true,
        5929
    )
    if (patch.isSupported) {
        return patch.result as IVideoController
    }

    return LessonVideoWidget(context)
}
