/*
 * Timer task that moves an EllipsisLoadingView's dot text one step per run, wrapping the index
 * back to 0 after the last entry (0, 1, 2, 3, 0). Views must be changed on the main thread, so the
 * update runs directly only when already there and is otherwise posted through launchInUI.
 */
package com.bytedance.edu.pony.framework.widgets

import com.bytedance.em.lib.extensions.ContextHelper
import com.bytedance.em.lib.extensions.CoroutinesUtils

import java.util.TimerTask

internal class EllipsisLoadingViewTimerTask(
    private val view: EllipsisLoadingView,
    private var idx: Int,
) :
    TimerTask() {
    override fun run() {
        view.context.let {
            if (ContextHelper.getMainThread() == Thread.currentThread()) {
                if (idx >= view.chars.size) {
                    idx = 0
                }
                view.setText(view.chars[idx])
                idx += 1
                view.invalidate()
            } else {
                CoroutinesUtils.launchInUI({
                    if (idx >= view.chars.size) {
                        idx = 0
                    }
                    view.setText(view.chars[idx])
                    idx += 1
                    view.invalidate()
                })
            }
        }
    }

}
