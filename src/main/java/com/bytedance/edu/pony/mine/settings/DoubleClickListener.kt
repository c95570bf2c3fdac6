/*
 * Turns raw clicks into a double-click callback by counting clicks and checking the count 200 ms
 * after each one.
 */
package com.bytedance.edu.pony.mine.settings

import android.os.Handler
import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class DoubleClickListener(private val mDoubleClickCallBack: DoubleClickCallBack) : View.OnClickListener {
    interface DoubleClickCallBack {
        fun doubleClick(view: View?)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Handler() binds to the looper of the thread that creates this listener, so the delayed check
     * runs on that thread.
     */
    private val handler = Handler()
    private var clickCount = 0
    override fun onClick(view: View?) {
        if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 10606).isSupported) return
        clickCount++
        handler.postDelayed(object : Runnable {
            override fun run() {
                if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10605).isSupported) return
                // Example: clicks land at 0 ms and 100 ms. The runnable from the first click fires
                // at 200 ms with clickCount 2 and calls doubleClick, then removes the second
                // click's pending runnable.
                if (clickCount == 2) {
                    mDoubleClickCallBack.doubleClick(view)
                }
                //延时后 clickCount复位为0
                handler.removeCallbacksAndMessages(null)
                clickCount = 0
            }
        }, 200)
    }

}
