package com.bytedance.edu.pony.order.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 课程基础信息
 */
@Keep
data class BaseCourse(
        /**
         * 课程id
         */
        @SerializedName("course_id")
        val courseId: Long = 0L,

        /**
         * 课程标签
         */
        @SerializedName("course_label")
        val courseLabel: Int = 0,

        /**
         * 课程名称
         */
        @SerializedName("course_name")
        val courseName: String = "",

        /**
         * 开课时间
         */
        @SerializedName("open_time")
        val openTime: Long = 0L,

        /**
         * 科目类型
         */
        @SerializedName("subject")
        val subject: Int = 0,

        /**
         * 科目名称
         */
        @SerializedName("subject_name")
        val subjectName: String = "",

        @SerializedName("teachers")
        val teachers: List<TeacherInfo> = emptyList(),

        /**
         * 年级
         */
        @SerializedName("grades")
        val grades: List<Int> = emptyList()

)
