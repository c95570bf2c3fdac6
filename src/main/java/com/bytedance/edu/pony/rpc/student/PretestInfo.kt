package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

/**
 * 体验课解锁与完成状态数据
 */
data class PretestInfo(
    @SerializedName("lesson_id")
    val lessonId: Long,

    @SerializedName("is_unlock")
    val isUnlock: Boolean,

    @SerializedName("unlock_time")
    val unlockTime: Long,

    @SerializedName("is_finish")
    val isFinish: Boolean,

    @SerializedName("data_format_version")
    val dataFormatVersion: String
)
