package com.bytedance.edu.pony.order.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 受众类型
 */
@Keep
enum class AudienceType{
    /**
     * 未知
     */
    @SerializedName("0")
    UNKNOWN,

    /**
     * 全部
     */
    @SerializedName("1")
    ALL
}
