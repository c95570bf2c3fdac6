package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.AnalysisTagKind
import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * 分析标签信息
 */
data class LessonAnalysisTag (
    /**
     * 标签类型
     */
    @SerializedName("tag_kind")
    @JsonAdapter(EnumIntSerializer::class)
    val tagKind: AnalysisTagKind?,

    /**
     * 标签名称
     */
    @SerializedName("tag_name")
    val tagName: String?,

    /**
     * 标签评论
     */
    @SerializedName("tag_comment")
    val tagComment: String?
)
