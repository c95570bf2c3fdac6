/*
 * Gson model of one map module, holding its id, name, lock flag and path nodes. The name and the
 * node list may both be null.
 */
package com.bytedance.edu.pony.course.mapv1.model

import com.google.gson.annotations.SerializedName

data class LessonMapV2ModulePath(
        @SerializedName("module_id")
        val moduleId: Long,

        @SerializedName("module_name")
        val moduleName: String?,

        @SerializedName("is_locked")
        val isLocked: Boolean,

        @SerializedName("path_nodes")
        val pathNodes: List<LessonMapV2PathNode>?,
)
