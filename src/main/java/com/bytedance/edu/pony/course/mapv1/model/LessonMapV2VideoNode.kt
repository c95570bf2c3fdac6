/*
 * Carries a video node's type code and watched time, with checks that group the type codes.
 */
package com.bytedance.edu.pony.course.mapv1.model

import com.google.gson.annotations.SerializedName

/**
 * 视频节点
 */
data class LessonMapV2VideoNode constructor(
    // 节点类型
    @SerializedName("video_node_type")
    val videoNodeType: Int,
    // 学生已观看时长
    @SerializedName("saved_time")
    val savedTime: Long
) {

    /**
     * True only for QuickVideo or QuickImg.
     */
    fun isQuickType() = videoNodeType == LessonMapV2VideoNodeType.QuickVideo
            || videoNodeType == LessonMapV2VideoNodeType.QuickImg

    /**
     * True only for SlowVideo or SlowImg, so NormalVideo is neither quick nor slow.
     */
    fun isSlowType() = videoNodeType == LessonMapV2VideoNodeType.SlowVideo
            || videoNodeType == LessonMapV2VideoNodeType.SlowImg

}
