/*
 * Holds a lesson's analysis record as read from JSON, and can be Java-serialized inside Lesson.
 */
package com.bytedance.edu.pony.course.bean

import com.bytedance.pony.xspace.network.rpc.common.AnalysisType
import com.bytedance.pony.xspace.network.rpc.common.LessonAnalysisStatus
import java.io.Serializable

class LessonAnalysis(
    var analysis_id: Long?,
    var status: LessonAnalysisStatus?,
    var analysis_url: String?,
    var analysis_type: AnalysisType?,
    val is_self_read: Boolean
):Serializable{
    companion object {
        /**
         * A fixed version id keeps serialized instances readable after compatible class changes.
         */
        private const val serialVersionUID = 315145482089833120L
    }


}
