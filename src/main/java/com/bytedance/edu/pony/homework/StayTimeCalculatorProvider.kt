/*
 * A singleton factory usable as a no-argument function. Each call returns the proxy's
 * StayTimeCalculator when the proxy reports isSupported, and otherwise a newly built one, so
 * callers do not share a calculator through it.
 */
package com.bytedance.edu.pony.homework

import com.bytedance.edu.pony.utils.system.StayTimeCalculator
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

object StayTimeCalculatorProvider : () -> StayTimeCalculator {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke(): StayTimeCalculator {
        val patchProxyResult = PatchProxy.proxy(
            emptyArray<Any>(),
            this,
            changeQuickRedirect,
            false,
            3574
        )
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as StayTimeCalculator
        } else {
            StayTimeCalculator()
        }
    }
}
