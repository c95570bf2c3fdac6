/*
 * A click listener that counts taps and, 200 ms after each tap, fires the callback only if exactly
 * two taps were counted by then, then clears every pending runnable on its handler and resets the
 * count.
 */
package com.bytedance.edu.pony.framework.utils

import android.os.Handler
import android.view.View

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class DoubleClickListener(private val mDoubleClickCallBack: DoubleClickCallBack) :
    View.OnClickListener {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this listener, so
     * construct it on a thread with a Looper.
     */
    private val handler = Handler()

    private var clickCount = 0

    override fun onClick(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 3760).isSupported) {
            return
        }
        // Trace: a tap at 0 ms posts R1 for 200 ms, a tap at 100 ms posts R2 for 300 ms; R1 sees 2
        // and calls doubleClick, then removes R2. One tap, or three quick taps, reaches the check
        // with 1 or 3 and calls nothing.
        clickCount++
        handler.postDelayed(object : Runnable {
            override fun run() {
                if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 3759).isSupported) {
                    return
                }
                if (clickCount == 2) {
                    mDoubleClickCallBack.doubleClick(view)
                }
                // Drops runnables from the same burst so they cannot fire again after the reset.
                handler.removeCallbacksAndMessages(null)
                clickCount = 0
            }
        }, 200)
    }

    interface DoubleClickCallBack {
        fun doubleClick(view: View)
    }
}
