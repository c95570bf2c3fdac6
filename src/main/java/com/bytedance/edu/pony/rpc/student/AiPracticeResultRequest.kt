/*
 * Gson-mapped request carrying one optional analysis ID under analysis_id; it stays null when the
 * caller leaves it out.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class AiPracticeResultRequest(
  @SerializedName("analysis_id")
  val analysisId: Long? = null, // 题目分析ID
) {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
