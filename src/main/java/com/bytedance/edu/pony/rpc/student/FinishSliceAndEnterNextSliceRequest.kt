/*
 * Gson-mapped request carrying the lesson ID and the slice ID under snake_case keys.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

data class FinishSliceAndEnterNextSliceRequest(
    /**
     * 课节ID
     */
    @SerializedName("lesson_id")
    val lessonId: Long,
    /**
     * 段落ID
     */
    @SerializedName("slice_id")
    val sliceId: Long
)
