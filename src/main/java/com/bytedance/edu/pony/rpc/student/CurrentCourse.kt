/*
 * Models a course with its id, name, current lesson and homework info, which Gson maps from JSON
 * through the SerializedName keys. hashCode, equals and toString each call PatchProxy.proxy first
 * and return its result when isSupported is true. Otherwise they combine all four fields in
 * declaration order.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.HomeworkInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class CurrentCourse(
    @SerializedName("course_id")
    val courseId: Long,
    @SerializedName("course_name")
    val courseName: String,
    @SerializedName("current_lesson")
    val currentLesson: CurrentLesson,
    @SerializedName("homework_info")
    val homeworkInfo: HomeworkInfo
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun hashCode(): Int {
        val patch = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            13394
        )
        if (patch.isSupported) {
            return patch.result as Int
        } else return run {
            // Long.hashCode folds the high and low 32 bits with xor, so courseId 5 hashes to 5,
            // and a name hash n makes the next step 5*31 + n = 155 + n.
            var result = courseId.hashCode()
            result = result * 31 + courseName.hashCode()
            result = result * 31 + currentLesson.hashCode()
            result = result * 31 + homeworkInfo.hashCode()
            result
        }

    }

    override fun equals(other: Any?): Boolean {
        val patch = PatchProxy.proxy(
            arrayOf<Any?>(other),
            this,
            changeQuickRedirect,
            false,
            13395
        )
        if (patch.isSupported) {
            return patch.result as Boolean
        } else if (this === other) return true
        // Every field, including the nested lesson and homework objects, must compare equal
        // through its own equals.
        if (other !is CurrentCourse) return false
        return courseId == other.courseId &&
                courseName == other.courseName &&
                currentLesson == other.currentLesson &&
                homeworkInfo == other.homeworkInfo

    }

    override fun toString(): String {
        val patch = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            13397
        )
        if (patch.isSupported) {
            return patch.result as String
        } else return run {
            ("CurrentCourse(courseId=$courseId, courseName=$courseName, " +
                    "currentLesson=$currentLesson, homeworkInfo=$homeworkInfo)")
        }

    }

}
