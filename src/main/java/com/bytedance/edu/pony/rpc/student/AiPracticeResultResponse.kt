/*
 * Gson-mapped practice result: questions keyed by ID, a list of interaction results, and a status
 * block typed as non-null.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * Gson parses the questions object's string keys into Long question IDs, so "42" becomes 42L.
 */
data class AiPracticeResultResponse(
  @SerializedName("questions")
  val questions: Map<Long, com.bytedance.edu.pony.rpc.common.Item>?, // 所有题目, key：题目ID 
  @SerializedName("interaction_results")
  val interactionResults: List<InteractionResult>?, // 对话结果列表
  @SerializedName("status_info")
  val statusInfo: com.bytedance.edu.pony.rpc.common.StatusInfo,
) {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
