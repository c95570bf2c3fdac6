/*
 * Wraps an ILessonAPI as a three-argument function that forwards the element, a progress value and
 * a list of BugItem to reportBugs, so the API can be handed over as a (MainElementData, Long,
 * List<BugItem>) -> Unit callback. Unlike the breakpoint wrapper, progress here is a non-null
 * Long, matching the J in the descriptor, and every argument is passed through unchanged.
 */
package com.bytedance.edu.pony.lesson.lessonplayer

import com.bytedance.edu.pony.lesson.common.ILessonAPI
import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.network.rpc.student.BugItem
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ReportBugsReference(api : ILessonAPI):
    FunctionReferenceImpl(3, api, ILessonAPI::class.java, "reportBugs",
        "reportBugs(Lcom/bytedance/edu/pony/lesson/common/MainElementData;JLjava/util/List;)V", 0), Function3<MainElementData, Long, List<BugItem>, Unit>
{
    override fun invoke(cur: MainElementData, progress: Long, bugs: List<BugItem>) {
        if (PatchProxy.proxy(arrayOf(cur, progress, bugs), this, changeQuickRedirect, false, 5579)
                .isSupported
        ) {
            return
        }
        (receiver as ILessonAPI).reportBugs(cur, progress, bugs)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
