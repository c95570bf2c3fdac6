/*
 * Pairs an optional subjective and an optional objective question id for a lesson's homework, and
 * either may be null. Its equals, hashCode and toString call PatchProxy.proxy with the shared
 * changeQuickRedirect first. They use the code here only when that result does not report
 * isSupported.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class LessonHomework(
  @SerializedName("subjective_question_id") // 主观题id
  val subjectiveQuestionId: Long?,
  @SerializedName("objective_question_id") // 客观题id
  val objectiveQuestionId: Long?
) {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  override fun equals(other: Any?): Boolean {
    val result: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this,
        changeQuickRedirect, false, 12325
    )
    return if (result.isSupported) result.result as Boolean else this === other || other is LessonHomework &&
        subjectiveQuestionId == other.subjectiveQuestionId &&
        objectiveQuestionId == other.objectiveQuestionId
  }

  override fun hashCode(): Int {
    val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this,
        changeQuickRedirect, false, 12324
    )
    // A null id counts as 0, so (null, 5) hashes to 0 * 31 + 5 = 5 and (2, null) to 2 * 31 + 0 =
    // 62. A null id and a 0L id hash alike, but equals still tells them apart.
    return if (result.isSupported) result.result as Int else (subjectiveQuestionId?.hashCode()
        ?: 0) * 31 + (objectiveQuestionId?.hashCode() ?: 0)
  }

  override fun toString(): String {
    val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this,
        changeQuickRedirect, false, 12326
    )
    return if (result.isSupported) result.result as String else "LessonHomework(subjectiveQuestionId=$subjectiveQuestionId, objectiveQuestionId=$objectiveQuestionId)"
  }
}
