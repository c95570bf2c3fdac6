/*
 * Wraps an ILessonAPI as a two-argument function that forwards the element and an optional
 * progress to reportBreakpoint, so the API can serve as a (MainElementData, Long?) -> Unit
 * callback.
 */
package com.bytedance.edu.pony.lesson.lessonplayer

import com.bytedance.edu.pony.lesson.common.ILessonAPI
import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.AdaptedFunctionReference

internal class ReportBreakpointReference(api : ILessonAPI):
    AdaptedFunctionReference(2, api, ILessonAPI::class.java, "reportBreakpoint",
        "reportBreakpoint(Lcom/bytedance/edu/pony/lesson/common/MainElementData;Ljava/lang/Long;Ljava/lang/Boolean;ZZLjava/lang/Long;)V", 0), Function2<MainElementData, Long?, Unit>
{
    /**
     * The descriptor lists six parameters but only cur and progress are passed, so the other four
     * keep whatever reportBreakpoint uses when they are omitted. A null progress is forwarded as
     * is.
     */
    override fun invoke(cur: MainElementData, progress: Long?) {
        if (PatchProxy.proxy(arrayOf(cur, progress), this, changeQuickRedirect, false, 5580)
                .isSupported
        ) {
            return
        }
        (receiver as ILessonAPI).reportBreakpoint(cur, progress)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
