/*
 * Immutable value for one course with its teachers and lock flag; data class supplies equality,
 * hashing and copy.
 */
package com.bytedance.edu.pony.main.home

import com.bytedance.edu.pony.main.bean.Teacher

data class CoursePackage (
    val courseId: Int,
    val subjectName: String,  // 课程标签
    val courseName: String,  // 课程名称
    val teachers: List<Teacher>,
    val courseProgress: CharSequence,
    val isLocked: Boolean,
)
