package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.Image
import com.google.gson.annotations.SerializedName

/**
 * 课间入门建议
 */
data class LessonAdviceAfterDiagnosis  (
    @SerializedName("sku_id")
    val skuId: String?,

    @SerializedName("route_url")
    val routeUrl: String?,

    /**
     * 老师相关信息
     */
    @SerializedName("teacher_bust")
    val teacherBust: Image?,

    /**
     * 老师姓名
     */
    @SerializedName("teacher_name")
    val teacherName: String?

)
