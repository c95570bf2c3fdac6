/*
 * Pairs an answer ID with an answer that may be null and an AnswerState converted by
 * EnumIntSerializer instead of Gson's default enum handling.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * 答案结果
 */
data class AnswerResult(
  @SerializedName("answer_id")
  val answerId: Long,
  @SerializedName("answer")
  val answer: com.bytedance.edu.pony.rpc.common.Answer?,
  @SerializedName("answer_state")
  @JsonAdapter(EnumIntSerializer::class)
  val answerState: AnswerState,
) {
  companion object {
    /**
     * Each data class here keeps its own separate copy of this field, null by default.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
