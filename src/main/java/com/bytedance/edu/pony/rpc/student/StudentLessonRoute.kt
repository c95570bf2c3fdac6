/*
 * Gson model of one node in a student's lesson route, mapping snake_case JSON keys onto non-null
 * properties.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.MeshNodeType
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class StudentLessonRoute(
    @SerializedName("id")
    val id: Long,

    @SerializedName("node_id")
    val nodeId: Long,

    @SerializedName("node_type")
    @JsonAdapter(EnumIntSerializer::class)
    val nodeType: MeshNodeType,

    @SerializedName("study_status")
    @JsonAdapter(EnumIntSerializer::class)
    val studyStatus: StudentLessonRouteStudyStatus
)
