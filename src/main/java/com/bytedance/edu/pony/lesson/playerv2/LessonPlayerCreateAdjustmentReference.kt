/*
 * Wraps the view model's adjustment method as a three-argument function value bound to one view
 * model, so callers that accept a plain function can forward the element, progress and window tip.
 */
package com.bytedance.edu.pony.lesson.playerv2

import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.edu.pony.lesson.playerv2.vm.LessonVM
import com.bytedance.pony.xspace.network.rpc.student.WindowTip
import kotlin.jvm.internal.FunctionReferenceImpl

internal class LessonPlayerCreateAdjustmentReference(
    vm: LessonVM,
) : (MainElementData, Long, WindowTip) -> Unit, FunctionReferenceImpl(
    3,
    vm,
    LessonVM::class.java,
    "adjustment",
    "adjustment(Lcom/bytedance/edu/pony/lesson/common/MainElementData;JLcom/bytedance/pony/xspace/network/rpc/student/WindowTip;)V",
    0
) {
    /**
     * Casts the bound receiver back to its view model type on every call.
     */
    override fun invoke(cur: MainElementData, progress: Long, windowTip: WindowTip) {
        (receiver as LessonVM).adjustment(cur, progress, windowTip)
    }
}
