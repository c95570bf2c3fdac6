/*
 * Exposes the lesson API's breakpoint report as a two-argument function value bound to one API
 * instance, forwarding only the element and progress.
 */
package com.bytedance.edu.pony.lesson.playerv2

import com.bytedance.edu.pony.lesson.common.ILessonAPI
import com.bytedance.edu.pony.lesson.common.MainElementData
import kotlin.jvm.internal.AdaptedFunctionReference

/**
 * The signature lists further parameters after progress, and invoke passes only two arguments, so
 * the rest take the defaults declared by reportBreakpoint.
 */
internal class LessonPlayerCreateBreakpointReference(
    api: ILessonAPI
) : (MainElementData, Long?) -> Unit, AdaptedFunctionReference(
    2,
    api,
    ILessonAPI::class.java,
    "reportBreakpoint",
    "reportBreakpoint(Lcom/bytedance/edu/pony/lesson/common/MainElementData;Ljava/lang/Long;Ljava/lang/Boolean;ZZLjava/lang/Long;)V",
    0
) {
    /**
     * A null progress is passed on unchanged.
     */
    override fun invoke(cur: MainElementData, progress: Long?) {
        (receiver as ILessonAPI).reportBreakpoint(cur, progress)
    }
}
