package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * type is a plain Int, so a missing JSON key parses as 0.
 */
data class StudyUploadEventQA(
    @SerializedName("type") val type: Int
) {
    companion object {
      @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
