package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * Both positions are Long, so values beyond the Int range serialize without truncation.
 */
data class StudyUploadEventVideo(
    @SerializedName("start_pos") val startPos: Long,
    @SerializedName("end_pos") val endPos: Long,
    @SerializedName("speed") val speed: Int,
    @SerializedName("pre_speed") val preSpeed: Int
) {
    companion object {
      @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
