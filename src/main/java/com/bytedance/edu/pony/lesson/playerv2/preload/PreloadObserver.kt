/*
 * Wraps an Observer of PreloadResult so that each change is passed to the overridable
 * consumeResult unless the destroyed flag is set. onChanged is final, so subclasses react to
 * results only by overriding consumeResult.
 */
package com.bytedance.edu.pony.lesson.playerv2.preload

import androidx.lifecycle.Observer
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * <p>
 * desc 预加载资源的结果Observer封装类
 * <p>
 */
open class PreloadObserver(var destroyed: Boolean = false) : Observer<PreloadResult> {

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    final override fun onChanged(result: PreloadResult) {
        if (PatchProxy.proxy(arrayOf<Any?>(result), this, changeQuickRedirect, false, 6194)
                .isSupported
        ) return

        // destroyed is a mutable property, so setting it to true drops every later result while
        // the observer stays registered.
        if (!destroyed) {
            consumeResult(result)
        }
    }

    open fun consumeResult(result: PreloadResult) {
        if (PatchProxy.proxy(arrayOf<Any?>(result), this, changeQuickRedirect, false, 6195)
                .isSupported
        ) return
    }
}
