/*
 * Marks the sticker ViewModel's offline resources ready once the update finishes, then runs
 * afterInit; if the ViewModel has already been collected, nothing happens.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.vm

import com.bytedance.geckox.listener.GeckoUpdateListener

import java.lang.ref.WeakReference

class WeakGeckoUpdateListener(private val weakReference: WeakReference<LessonStickerViewModel>) : GeckoUpdateListener() {
    override fun onUpdateFinish() {
        super.onUpdateFinish()
        weakReference.get()?.let {
            it.beforeInit = true
            it.afterInit()
        }
    }
}
