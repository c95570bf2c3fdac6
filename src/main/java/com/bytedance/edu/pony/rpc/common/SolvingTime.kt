/*
 * Gson model of two integer times, read from PascalCase JSON keys.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

data class SolvingTime(
    @SerializedName("StepHintTime")
    val stepHintTime : Int,
    @SerializedName("AiCourseTime")
    val aiCourseTime : Int)
