/*
 * Holds the optional pop-up and toast payloads of a response, each read by Gson from its
 * snake_case JSON key.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

data class PopWindows(
    @SerializedName("autumn_plan") val autumnPlan: PopWindow?,
    @SerializedName("recommend_window") val recommendWindow: RecommendWindow?,
    @SerializedName("update_plan") val updatePlan: PopAlert?,
    @SerializedName("adjust_toast") val adjustToast: ToastAlert?
)
