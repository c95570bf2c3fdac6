/*
 * Gson request body asking for one homework's results by its id.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

data class GetStudentHomeworkResultRequest(
    @SerializedName("homework_id")
    val homeworkId: Long
) {
}
