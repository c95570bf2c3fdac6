/*
 * Lists product kinds; by default Gson reads and writes each constant by its quoted number string,
 * such as "2" for CourseExperience.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class ProductKind(override val value: Int) : IntEnum {
    /**
     * 不清楚产品种类
     */
    @SerializedName("0")
    Unknown(0),

    /**
     * 常规课包
     */
    @SerializedName("1")
    CourseNormal(1),

    /**
     * 体验课
     */
    @SerializedName("2")
    CourseExperience(2);

}
