/*
 * Result store that LessonModel sets up after building its element map, reads through getReport
 * when building snapshots, and flushes with mustReport before asking the server for the next
 * slice.
 */
package com.bytedance.edu.pony.lesson.playerv2.vm

import androidx.annotation.Keep
import com.bytedance.edu.pony.lesson.common.ILessonResult
import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.pony.xspace.network.rpc.student.ComponentReportV2Request
import com.bytedance.pony.xspace.network.rpc.student.InteractionResult

@Keep
interface InitLessonResult : ILessonResult {

    val resultMap: Map<String, ComponentReportV2Request>

    /**
     * getMainElementData is a lookup into LessonModel's mainElementDataMap, keyed by element and
     * slice, and it returns null for unknown keys.
     */
    fun init(
        getMainElementData: (sliceId: String) -> MainElementData?,
        lessonId: Long,
        interactionResultList: List<InteractionResult>?
    )

    fun getReport(sliceId: Long, componentId: String): ComponentReportV2Request?

    fun getAnsweredQANum(): Int

    suspend fun mustReport()

    val isEmpty: Boolean
}
