/*
 * Pairs a LessonInfo under the JSON key "lesson" with a StatusInfo under "status_info", both
 * mapped by Gson through @SerializedName.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class GetLessonPreReviewDetailResponse(@SerializedName("lesson") val lesson: LessonInfo, @SerializedName("status_info") val statusInfo: StatusInfo) {
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
