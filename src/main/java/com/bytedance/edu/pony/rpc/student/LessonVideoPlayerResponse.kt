/*
 * Response that carries a lesson's mesh detail and its study detail, together with a status.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

/**
 * Both detail fields are nullable and may be missing from the JSON, while statusInfo is declared
 * non-null.
 */
data class LessonVideoPlayerResponse(
    @SerializedName("lesson_detail_with_mesh")
    val lessonDetailWithMesh: LessonDetailWithMesh?,
    @SerializedName("lesson_study_detail")
    val lessonStudyDetail: LessonStudyDetail?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
)
