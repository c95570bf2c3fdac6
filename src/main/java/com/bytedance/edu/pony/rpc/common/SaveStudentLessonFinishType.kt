/*
 * Records a finish type for one course lesson, read from snake_case JSON keys; equal only when all
 * three fields match.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

data class SaveStudentLessonFinishType(@SerializedName("course_id") val courseId: Long,
                                        @SerializedName("lesson_id") val lessonId: Long,
                                        @SerializedName("finish_type") val finishType: Int){
      override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SaveStudentLessonFinishType) return false
            if (courseId != other.courseId) return false
            if (lessonId != other.lessonId) return false
            if (finishType != other.finishType) return false
            return true
      }

      override fun hashCode(): Int {
            // Long hashCode folds the high 32 bits into the low, so small ids hash as themselves.
            // Course 5, lesson 7 and type 2 give 5, then 162, then 5024.
            var result = courseId.hashCode()
            result = 31 * result + lessonId.hashCode()
            result = 31 * result + finishType
            return result
      }
}
