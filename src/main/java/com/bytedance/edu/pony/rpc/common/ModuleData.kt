/*
 * Gson-mapped record of a module's display and identity codes plus its maximum and minimum
 * slice-switch times, read from snake_case JSON keys.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

data class ModuleData (
        /**
         * 展示code
         */
        @SerializedName("display_code")
        val displayCode: String,

        /**
         * identity_code
         */
        @SerializedName("identity_code")
        val identityCode: String,
        /**
         * 最大换片时间
         */
        @SerializedName("max_time_len")
        val maxTimeLen: Int,
        /**
         * 最小换片时间
         */
        @SerializedName("min_time_len")
        val minTimeLen: Int
)
