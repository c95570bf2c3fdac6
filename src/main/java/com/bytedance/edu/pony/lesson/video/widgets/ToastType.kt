/*
 * Distinguishes three toast kinds: quick forward, quick backward and speed change.
 */
package com.bytedance.edu.pony.lesson.video.widgets

import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class ToastType {
    QuicklyForward,
    QuicklyBackward,
    SpeedChange;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
