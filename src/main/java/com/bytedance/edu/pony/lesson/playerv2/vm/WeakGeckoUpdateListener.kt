/*
 * Passes the end of an update check on to LessonStickerViewModel while holding it only weakly.
 */
package com.bytedance.edu.pony.lesson.playerv2.vm

import com.bytedance.geckox.listener.GeckoUpdateListener
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

import java.lang.ref.WeakReference

class WeakGeckoUpdateListener(private val weakReference: WeakReference<LessonStickerViewModel>) :
    GeckoUpdateListener() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onUpdateFinish() {
        if(PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7542).isSupported){
            return
        }
        super.onUpdateFinish()
        // If the view model is already gone, nothing happens. Otherwise the update is marked done
        // and afterInit runs, resolving stickers once init has also run.
        weakReference.get()?.apply {
            beforeInit = true
            afterInit()
        }
    }
}
