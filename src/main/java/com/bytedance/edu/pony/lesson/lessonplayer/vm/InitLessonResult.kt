/*
 * Extends ILessonResult with setup and lookup. init takes course and lesson ids, earlier
 * interaction results (which may be null) and a key-to-element lookup. Reports are then read per
 * slice and component, or as a map keyed by string, and mustReport suspends.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.vm

import com.bytedance.edu.pony.lesson.common.ILessonResult
import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.pony.xspace.network.rpc.student.ComponentReportRequest
import com.bytedance.pony.xspace.network.rpc.student.InteractionResult

interface InitLessonResult : ILessonResult {
    fun init(
        getMainElementData: (String) -> MainElementData?,
        courseId: Long,
        lessonId: Long,
        result: List<InteractionResult>?
    )

    /**
     * 是否是空
     */
    val isEmpty: Boolean

    fun getReport(sliceId: Long, componentId: String): ComponentReportRequest?

    val resultMap: Map<String, ComponentReportRequest>

    suspend fun mustReport()

}
