/*
 * Defines a listener that accepts a WindowTip and does nothing with it.
 */
package com.bytedance.edu.pony.lesson.playerv2.video

import com.bytedance.pony.xspace.network.rpc.student.WindowTip

object DelayWindowTipsListener1 : (WindowTip) -> Unit {
    override fun invoke(tip: WindowTip) {
    }
}
