/*
 * Request naming the user plan to adjust and the subject it applies to, serialized by Gson.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.Subject
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class AdjustStudentPlanRequest(
    @field:SerializedName("user_plan_id") val userPlanId: Long,
    @JsonAdapter(EnumIntSerializer::class) @field:SerializedName("subject_id") val subjectId: Subject
)
