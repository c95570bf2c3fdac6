/*
 * Lists a student's lesson states; each constant exposes an Int value through IntEnum that equals
 * its Gson serialized name, and overrides toString with a Chinese label.
 */
package com.bytedance.edu.pony.course.bean

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

/**
 * 学生课程状态
 */
enum class StudentLessonStatus(override val value: Int) : IntEnum {
    /**
     * In PlanNode, UNKNOWN yields NodeType.None unless the lesson is locked.
     */
    @SerializedName("0")
    UNKNOWN(0) {
        override fun toString(): String {
            return "未知"
        }
    },
    @SerializedName("1")
    NotStart(1) {
        override fun toString(): String {
            return "未开始"
        }
    },
    @SerializedName("2")
    Studying(2) {
        override fun toString(): String {
            return "学习中"
        }
    },
    @SerializedName("3")
    Over(3) {
        override fun toString(): String {
            return "已结束"
        }
    }
}
