/*
 * Request naming a user plan by id, with an optional token, subject, grade, study scene and zone,
 * each defaulting to null so callers set only what they need. Enum values are written through
 * EnumIntSerializer rather than Gson's default enum handling.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.Grade
import com.bytedance.edu.pony.rpc.common.StudyScene
import com.bytedance.edu.pony.rpc.common.Subject
import com.bytedance.edu.pony.rpc.common.Zone
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class GetUserPlanRequest(
        @SerializedName("user_plan_id")
        val userPlanId: Long,
        @SerializedName("token")
        val token: String? = null,
        @SerializedName("subject")
        @JsonAdapter(EnumIntSerializer::class)
        val subject: Subject? = null,
        @SerializedName("grade")
        @JsonAdapter(EnumIntSerializer::class)
        val grade: Grade? = null,
        @SerializedName("scene")
        @JsonAdapter(EnumIntSerializer::class)
        val scene: StudyScene? = null,
        @SerializedName("zone")
        @JsonAdapter(EnumIntSerializer::class)
        val zone: Zone? = null
) {
    companion object {
        /**
         * Same pattern as the other request and response types: a mutable static that is left null
         * here.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
