/*
 * Gson-mapped settings holding the single timing_interval JSON value.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

data class VideoBehaviorConfig (

        @SerializedName("timing_interval")
        val timingInterval: Int
)
