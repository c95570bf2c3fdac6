/*
 * Gson model of one map path node, holding its ids, type code, lock flag and its video or question
 * detail. Both detail fields are nullable, so the JSON decides which one is filled. The type
 * checks below compare pathNodeType with the LessonMapV2PathNodeType codes.
 */
package com.bytedance.edu.pony.course.mapv1.model

import com.google.gson.annotations.SerializedName

/**
 * 地图路径节点，分为视频节点和题目节点。
 */
data class LessonMapV2PathNode(
        // 必传
        @SerializedName("path_node_id")
        val pathNodeId : Long,

        @SerializedName("slice_id")
        val sliceId : Long,

        @SerializedName("slice_package_id")
        val slicePackageId : Long,


        @SerializedName("path_node_type")
        val pathNodeType: Int,

        // 可选
        val name: String?,

        @SerializedName("is_locked")
        val isLocked: Boolean,

        /** 参考视频详情 [com.bytedance.edu.pony.course.mapv1.model.LessonMapV2VideoNode] */
        @SerializedName("video_node")
        val videoNode: LessonMapV2VideoNode?,

        /** 参考人设详情  [com.bytedance.edu.pony.course.mapv1.model.LessonMapV2QuestionNode] */
        @SerializedName("question_node")
        val questionNode: LessonMapV2QuestionNode?
) {
    /**
     * If pathNodeType is not one of the listed codes, both isVideoNode and isQuestionNode are
     * false.
     */
    val isVideoNode get() = pathNodeType == LessonMapV2PathNodeType.Video

    /** 题目、人设题都是题目 */
    val isQuestionNode
        get() = pathNodeType == LessonMapV2PathNodeType.QaComponentV2
                || pathNodeType == LessonMapV2PathNodeType.SimpleQaComponent

}
