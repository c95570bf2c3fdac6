package com.bytedance.pony.xspace.network.rpc.common

import com.google.gson.annotations.SerializedName

/**
 * 笔记查阅埋点
 */
data class SaveStudentNoteViewCnt(
        @SerializedName("course_id")
        val courseId: Long,
        @SerializedName("lesson_id")
        val lessonId: Long
)
