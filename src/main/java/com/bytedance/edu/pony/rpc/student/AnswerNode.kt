/*
 * One answered question modelled as a tree: each node holds its answers, optional images and a
 * snapshot ID, and nested parts sit in subAnswers, which may be null.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * questionType is read and written only through EnumIntSerializer, not Gson's default enum
 * handling.
 */
data class AnswerNode(
  @SerializedName("question_id")
  val questionId: String,
  @SerializedName("sub_index")
  val subIndex: Int,
  @SerializedName("answers")
  val answers: List<com.bytedance.edu.pony.rpc.common.Answer>,
  @SerializedName("sub_answers")
  val subAnswers: List<AnswerNode>?,
  @SerializedName("ans_images")
  val ansImages: List<AnswerImage>?,
  @SerializedName("question_type")
  @JsonAdapter(com.bytedance.edu.pony.rpc.common.EnumIntSerializer::class)
  val questionType: com.bytedance.edu.pony.rpc.common.QuestionType,
  @SerializedName("snapshot_id")
  val snapshotId: String,
) {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
