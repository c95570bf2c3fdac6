/*
 * Exposes the lesson API's bug report as a three-argument function value bound to one API
 * instance, forwarding the element, progress and bug list unchanged.
 */
package com.bytedance.edu.pony.lesson.playerv2

import com.bytedance.edu.pony.lesson.common.ILessonAPI
import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.pony.xspace.network.rpc.student.BugItem
import kotlin.jvm.internal.FunctionReferenceImpl

internal class LessonPlayerCreateReportBugsReference(
    api: ILessonAPI
) : (MainElementData, Long, List<BugItem>) -> Unit, FunctionReferenceImpl(
    3,
    api,
    ILessonAPI::class.java,
    "reportBugs",
    "reportBugs(Lcom/bytedance/edu/pony/lesson/common/MainElementData;JLjava/util/List;)V",
    0
){
    /**
     * The receiver is the API instance given to the constructor.
     */
    override fun invoke(
        cur: MainElementData,
        progress: Long,
        bugs: List<BugItem>
    ) {
        (receiver as ILessonAPI).reportBugs(cur, progress, bugs)
    }
}
