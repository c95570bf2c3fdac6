/*
 * Carries the content of an alert decoded by Gson, with JSON keys bound through @SerializedName
 * and a list of FeedbackProgress entries.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class PopAlert(
        @SerializedName("title") val title: String,
        @SerializedName("sub_title") val subTitle: String,
        @SerializedName("confirm_txt") val confirmTxt: String,
        @SerializedName("confirm_schema") val confirmSchema: String,
        @SerializedName("page_name") val pageName: String,
        @SerializedName("feedback_progress_list") val feedbackProgressList: List<FeedbackProgress>
) {
    companion object {
        /**
         * Mutable public static field on PopAlert, null until assigned.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
