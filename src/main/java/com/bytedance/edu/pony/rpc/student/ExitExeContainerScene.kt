/*
 * Groups exercise statistics (count, average time and correct rate), a proficiency level with its
 * display text, a text, an image string, an optional percentage and a container name, all mapped
 * to JSON by Gson.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class ExitExeContainerScene(
    @SerializedName("exe_count")
    val exeCount: Long,
    @SerializedName("avg_time")
    val avgTime: Double,
    @SerializedName("correct_rate")
    val correctRate: Double,
    @SerializedName("exe_proficiency")
    @JsonAdapter(EnumIntSerializer::class)
    val exeProficiency: ExeProficiency,
    @SerializedName("exe_proficiency_text")
    val exeProficiencyText: String,
    @SerializedName("text")
    val text: String,
    @SerializedName("img")
    val img: String,
    @SerializedName("percentage")
    val percentage: Int?,
    @SerializedName("container_name")
    val containerName: String
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
