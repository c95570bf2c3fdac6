/*
 * Lists product types, each carrying an Int value for IntEnum and a matching Gson name string.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class ProductType(override val value: Int) : IntEnum {
    /**
     * 未知
     */
    @SerializedName("0")
    Unknown(0),

    /**
     * 课程
     */
    @SerializedName("1")
    Course(1),

    /**
     * 实物
     */
    @SerializedName("2")
    RealItem(2),


    /**
     * Gson name "3" and Int value 3, kept in step like the others.
     */
    @SerializedName("3")
    Lesson_Rights(3);

}
