/*
 * Gson reads a module status from the JSON strings "0", "1", "2" and "10" into these constants;
 * toString returns a Chinese label for each.
 */
package com.bytedance.edu.pony.course.bean

import com.google.gson.annotations.SerializedName

enum class StudentLessonModuleStatus {
    @SerializedName("0")
    NotStudy,
    @SerializedName("1")
    Studying,
    @SerializedName("2")
    Finished,
    /**
     * Locked is 10, not 3, so the codes are not consecutive.
     */
    @SerializedName("10")
    Locked;

    override fun toString(): String {
        return when (this) {
            NotStudy -> {
                "未学习"
            }
            Studying -> {
                "学习中"
            }
            Finished -> {
                "已完成"
            }
            Locked -> {
                "未开放"
            }
        }
    }
}
