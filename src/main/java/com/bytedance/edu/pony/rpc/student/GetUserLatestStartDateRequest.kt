/*
 * Request body asking for the user's latest start date for one subject, grade, zone and study
 * scene. The four enum fields are required, and @JsonAdapter routes each one through
 * EnumIntSerializer instead of Gson's default enum handling.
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

/**
 * token is the only field with a default, so callers may leave it out. Unless the Gson instance
 * serializes nulls, a null token is dropped from the JSON.
 */
data class GetUserLatestStartDateRequest(

    // Subject
    @SerializedName("subject")
    @JsonAdapter(EnumIntSerializer::class)
    val subject: Subject,

    // Grade
    @SerializedName("grade")
    @JsonAdapter(EnumIntSerializer::class)
    val grade: Grade,

    // Zone
    @SerializedName("zone")
    @JsonAdapter(EnumIntSerializer::class)
    val zone: Zone,

    // StudyScene
    @SerializedName("scene")
    @JsonAdapter(EnumIntSerializer::class)
    val scene: StudyScene,
    @SerializedName("token")
    val token: String? = null,

    ) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null;
    }

}
