/*
 * Observer that passes each PreloadResult to consumeResult, dropping results once destroyed is
 * true; subclasses override consumeResult.
 */
package com.bytedance.edu.pony.lesson.video.lightning

import androidx.lifecycle.Observer

open class PreloadObserver(var destroyed: Boolean = false) : Observer<PreloadResult> {
    final override fun onChanged(result: PreloadResult) {
        if (!destroyed) {
            consumeResult(result)
        }
    }
    open fun consumeResult(result: PreloadResult){}
}
