/*
 * LiveData observer that passes each PreloadResult to consumeResult until destroyed is set;
 * consumeResult does nothing unless a subclass overrides it.
 */
package com.bytedance.edu.pony.lesson.video.preload

import androidx.lifecycle.Observer

open class PreloadObserver @JvmOverloads constructor(
    // 销毁后不再处理结果
    var destroyed: Boolean = false
) : Observer<PreloadResult> {
    override fun onChanged(result: PreloadResult) {
        if (destroyed) {
            return
        }
        consumeResult(result)
    }

    open fun consumeResult(result: PreloadResult) {}
}
