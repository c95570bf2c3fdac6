package com.bytedance.edu.pony.rpc.student

import androidx.annotation.Keep
import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.MeshNodeType
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 *  学生路径
 */

@Keep
data class StudentLessonRouteV2(
    @SerializedName("id")
    val id: Long,

    @SerializedName("node_id")
    val nodeId: Long,

    @SerializedName("node_type")
    @JsonAdapter(EnumIntSerializer::class)
    val nodeType: MeshNodeType,

    @SerializedName("study_status")
    @JsonAdapter(EnumIntSerializer::class)
    val studyStatus: StudentLessonRouteStudyStatus,

    @SerializedName("enter_scenes")
    val enterScenes: List<TransitionScene>?, // 进入节点转场，没有为空

    @SerializedName("exit_scenes")
    val exitScenes: List<TransitionScene>?, // 退出节点转场，没有为空

    @SerializedName("extra")
    val extra: String?
)
