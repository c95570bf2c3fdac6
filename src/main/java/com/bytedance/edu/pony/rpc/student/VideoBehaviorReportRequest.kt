package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

/**
 * Video Watching behavior from client
 */
data class VideoBehaviorReportRequest (
        @SerializedName("behavior")
        val behavior: VideoBehavior? = null,
        @SerializedName("details")
        val details: List<VideoBehaviorDetail>? = null)
