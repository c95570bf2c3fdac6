/*
 * Maps one module from JSON through Gson field names: its id, name, lock flag and list of path
 * nodes.
 */
package com.bytedance.edu.pony.course.mapv2.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * pathNodes may be null as well as empty, so callers have to check both.
 */
@Keep
data class LessonMapV2ModulePath(
    @SerializedName("module_id") val moduleId: Long,
    @SerializedName("module_name") val moduleName: String?,
    @SerializedName("is_locked") val isLocked: Boolean,
    @SerializedName("path_nodes") val pathNodes: List<LessonMapV2PathNode>?
)
