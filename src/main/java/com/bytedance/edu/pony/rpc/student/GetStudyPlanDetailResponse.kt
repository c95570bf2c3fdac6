/*
 * Gson-mapped result for one study plan: name, completed and unlocked counts, chapter list,
 * subject, status, period type, display text, an adjust flag, a schema string and a required
 * StatusInfo. No field has a default, so callers must pass all eleven; subjectId and periodType go
 * through EnumIntSerializer. equals, hashCode and toString return a PatchProxy.proxy result when
 * isSupported is true, otherwise they fall back to all eleven fields in declaration order.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.edu.pony.rpc.common.Subject
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Only statusInfo is non-null. The counts and planStatus are Int? and canRejust is Boolean?, so an
 * absent value stays distinct from 0 or false.
 */
data class GetStudyPlanDetailResponse(
  // 学习规划名称
  @SerializedName("study_plan_name")
  val studyPlanName: String?,
  // 已完成数
  @SerializedName("completed_num")
  val completedNum: Int?,
  // 已解锁数
  @SerializedName("unlocked_num")
  val unlockedNum: Int?,
  // 章节列表
  @SerializedName("chapter_list")
  val chapterList: List<ChapterInfo>?,
  // 学习计划的科目标识
  @JsonAdapter(EnumIntSerializer::class)
  @SerializedName("subject_id")
  val subjectId: Subject?,
  // 学习计划状态
  @SerializedName("plan_status")
  val planStatus: Int?,
  @JsonAdapter(EnumIntSerializer::class)
  @SerializedName("period_type")
  val periodType: UserPlanVersion?,
  // 学习计划展示文案
  @SerializedName("study_message")
  val studyMessage: String?,
  // 是否允许用户调整学习计划
  @SerializedName("can_rejust")
  val canRejust: Boolean?,
  // 学习计划的schema
  @SerializedName("plan_schema")
  val planSchema: String?,
  @SerializedName("status_info")
  val statusInfo: StatusInfo
){
  companion object {
    /**
     * Shared static slot read by every proxy call in this class.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
  override fun equals(other: Any?): Boolean {
    val patchResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 13866)
    if (patchResult.isSupported) {
      return (patchResult.result as Boolean)
    }

    if (this === other) return true
    if (other !is GetStudyPlanDetailResponse) return false
    // Covers the same eleven fields that hashCode mixes; chapterList is compared element by
    // element in order.
    return studyPlanName == other.studyPlanName
            && completedNum == other.completedNum
            && unlockedNum == other.unlockedNum
            && chapterList == other.chapterList
            && subjectId == other.subjectId
            && planStatus == other.planStatus
            && periodType == other.periodType
            && studyMessage == other.studyMessage
            && canRejust == other.canRejust
            && planSchema == other.planSchema
            && statusInfo == other.statusInfo

  }

  override fun hashCode(): Int {
    val patchResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13865)
    if (patchResult.isSupported) {
      return (patchResult.result as Int)
    }

    // Each null adds 0 before the next multiply by 31. With only completedNum = 3 set and
    // statusInfo hashing to h, the result is 3 × 31^9 + h in wrapping Int arithmetic.
    var result = studyPlanName?.hashCode() ?: 0
    result = 31 * result + (completedNum?.hashCode() ?: 0)
    result = 31 * result + (unlockedNum?.hashCode() ?: 0)
    result = 31 * result + (chapterList?.hashCode() ?: 0)
    result = 31 * result + (subjectId?.hashCode() ?: 0)
    result = 31 * result + (planStatus?.hashCode() ?: 0)
    result = 31 * result + (periodType?.hashCode() ?: 0)
    result = 31 * result + (studyMessage?.hashCode() ?: 0)
    result = 31 * result + (canRejust?.hashCode() ?: 0)
    result = 31 * result + (planSchema?.hashCode() ?: 0)
    result = 31 * result + statusInfo.hashCode()
    return result
  }

  override fun toString(): String {
    val patchResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13867)
    if (patchResult.isSupported) {
      return (patchResult.result as String)
    }

    return "GetStudyPlanDetailResponse(studyPlanName=$studyPlanName, completedNum=$completedNum, unlockedNum=$unlockedNum, chapterList=$chapterList, subjectId=$subjectId, planStatus=$planStatus, periodType=$periodType, studyMessage=$studyMessage, canRejust=$canRejust, planSchema=$planSchema, statusInfo=$statusInfo)"
  }


}
