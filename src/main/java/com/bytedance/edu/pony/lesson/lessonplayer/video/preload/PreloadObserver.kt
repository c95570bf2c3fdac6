/*
 * LiveData observer that forwards results to consumeResult until destroyed is set, after which
 * results are ignored.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.video.preload

import androidx.lifecycle.Observer

open class PreloadObserver(var destroyed: Boolean = false): Observer<PreloadResult> {
    final override fun onChanged(result: PreloadResult) {
        if (!destroyed) {
            consumeResult(result)
        }
    }

    open fun consumeResult(result: PreloadResult) {}
}
