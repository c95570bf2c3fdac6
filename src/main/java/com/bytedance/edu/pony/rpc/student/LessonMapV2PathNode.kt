/*
 * Gson model of one node on a module path, with fields bound to snake_case JSON keys. The node
 * type is read through EnumIntSerializer, and video and question details sit in two separate
 * nullable fields.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable, so callers must handle any key absent from the JSON.
 */
data class LessonMapV2PathNode(
        @SerializedName("path_node_id")
        val pathNodeId: Long?,
        @SerializedName("slice_id")
        val sliceId: Long?,
        @SerializedName("path_node_type")
        @JsonAdapter(EnumIntSerializer::class)
        val pathNodeType: LessonMapV2PathNodeType?,
        @SerializedName("name")
        val name: String?,
        @SerializedName("is_locked")
        val isLocked: Boolean?,
        //  看情况而定 当video或者question为自锁的片子的时候，有次id
        @SerializedName("slice_package_id")
        val slicePackageId: Long?,
        @SerializedName("video_node")
        val videoNode: LessonMapV2VideoNode?,
        @SerializedName("question_node")
        val questionNode: LessonMapV2QuestionNode?
)
