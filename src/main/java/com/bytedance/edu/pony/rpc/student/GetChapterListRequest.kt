/*
 * Gson request body carrying one course id under the JSON key course_id.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

data class GetChapterListRequest(
    @SerializedName("course_id")
    val courseId: Long
)
