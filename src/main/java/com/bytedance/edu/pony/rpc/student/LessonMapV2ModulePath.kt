/*
 * Gson model of one lesson map module: its id, name, lock flag, path nodes and a path type whose
 * JSON value goes through EnumIntSerializer. Every field is nullable, so a missing JSON key leaves
 * null.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class LessonMapV2ModulePath(
        @SerializedName("module_id")
        val moduleId: Long?,
        @SerializedName("module_name")
        val moduleName: String?,
        @SerializedName("is_locked")
        val isLocked: Boolean?,
        @SerializedName("path_nodes")
        val pathNodes: List<LessonMapV2PathNode>?,
        @SerializedName("module_path_type")
        @JsonAdapter(EnumIntSerializer::class)
        val modulePathType: ModulePathType?
)
