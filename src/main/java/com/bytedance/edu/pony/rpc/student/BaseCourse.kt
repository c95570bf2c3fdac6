/*
 * Holds one course record in the shape Gson reads and writes, with subject, course label and
 * season converted by EnumIntSerializer instead of Gson's own enum handling.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.Grade
import com.bytedance.edu.pony.rpc.common.Season
import com.bytedance.edu.pony.rpc.common.Subject
import com.bytedance.edu.pony.rpc.common.TeacherInfo
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class BaseCourse(
    @SerializedName("course_id") val courseId: Long,
    @SerializedName("course_name") val courseName: String,
    @SerializedName("subject") @JsonAdapter(EnumIntSerializer::class)  val subject: Subject,
    @SerializedName("subject_name") val subjectName: String,
    @SerializedName("teachers") val teachers: List<TeacherInfo>,
    @SerializedName("open_time") val openTime: Long,
    @SerializedName("course_label") @JsonAdapter(EnumIntSerializer::class)  val courseLabel: CourseLabel,
    @SerializedName("grades") val grades: List<Grade>,
    @SerializedName("season") @JsonAdapter(EnumIntSerializer::class)  val season: Season
)
