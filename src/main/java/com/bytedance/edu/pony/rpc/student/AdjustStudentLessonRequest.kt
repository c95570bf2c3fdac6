/*
 * Request body sending a list of lesson adjustment details together with a target date under
 * snake_case JSON keys.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

data class AdjustStudentLessonRequest(
    @field:SerializedName("adjust_lesson_details") val adjustLessonDetails: List<AdujstLessonDetail>,
    @field:SerializedName("target_date") val targetDate: Long
)
