package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 请求过程中的解析包装类
 */
@Keep
data class SliceData(
        @SerializedName("display_code") val displayCode: String,
        @SerializedName("identity_code") val identityCode: String,
        @SerializedName("content") val content: String,
        @SerializedName("total_length") val totalLength: Int,
        @SerializedName("module_end_len") val moduleEndLen: Int,
        @SerializedName("modify_required") val modifyRequired: Boolean,
        @SerializedName("homework") val homework: SliceHomework,
        @SerializedName("content_type") val contentType: ContentType,
        @Transient var contentBean: SliceContentBean// 前端config
)
