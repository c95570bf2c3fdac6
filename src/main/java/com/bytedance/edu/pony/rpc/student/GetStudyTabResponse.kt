/*
 * Carries one study tab reply, each property bound by @SerializedName to its snake_case JSON key;
 * every part except the status info is nullable, so callers check each part before use.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.Course
import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class GetStudyTabResponse(
    @SerializedName("study_plan")
    val studyPlan: StudentStudyPlan?,
    @SerializedName("study_card")
    val studyCard: StudyCard?,
    @SerializedName("courses")
    val courses: MutableList<Course>?,
    @SerializedName("ads")
    val ads: MutableList<AdInfo>?,
    @SerializedName("coin")
    val coin: Coin?,
    @SerializedName("question_entry")
    val questionEntry: QuestionEntry?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
