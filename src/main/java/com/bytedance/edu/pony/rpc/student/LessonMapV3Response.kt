/*
 * Gson-mapped reply holding the module paths, the current module and path-node ids, the lesson
 * status and the status info. Every field except statusInfo is nullable, so callers must handle
 * absent values.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.edu.pony.rpc.common.StudentLessonStatus
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * lessonStatus is converted by EnumIntSerializer instead of Gson's default enum mapping.
 */
data class LessonMapV3Response(

        @SerializedName("module_paths")
        val modulePaths: List<LessonMapV2ModulePath>?,

        @SerializedName("current_module_id")
        val currentModuleId: Long?,

        @SerializedName("current_path_node_id")
        val currentPathNodeId: Long?,

        @SerializedName("lesson_status")
        @JsonAdapter(EnumIntSerializer::class)
        val lessonStatus: StudentLessonStatus?,

        @SerializedName("status_info")
        val statusInfo: StatusInfo

)
