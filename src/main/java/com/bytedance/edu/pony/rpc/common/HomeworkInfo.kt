/*
 * Describes one homework for Gson: its id, its status with a display name, and a lock flag.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class HomeworkInfo(

        @SerializedName("homework_id")
        val homeworkId: kotlin.Long,

        @SerializedName("status")
        @JsonAdapter(EnumIntSerializer::class)
        val status: com.bytedance.edu.pony.rpc.common.HomeworkStatus,

        @SerializedName("status_name")
        val statusName: String,

        @SerializedName("lock")
        val lock: kotlin.Boolean

)
