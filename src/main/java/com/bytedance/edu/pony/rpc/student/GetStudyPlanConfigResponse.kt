/*
 * Gson-mapped result pairing a nullable list of StudyPlan with a StatusInfo declared non-null.
 * equals, hashCode and toString first return a PatchProxy.proxy result when its isSupported flag
 * is set, and otherwise work from these two fields.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.edu.pony.rpc.common.StudyPlan
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class GetStudyPlanConfigResponse(
  // 学习规划列表
  @SerializedName("study_plan")
  val studyPlan: List<StudyPlan>?,
  @SerializedName("status_info")
  val statusInfo: StatusInfo
){
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
  override fun equals(other: Any?): Boolean {
    val patchResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 13856)
    if (patchResult.isSupported) {
      return (patchResult.result as Boolean)
    }

    if (this === other) return true
    if (other !is GetStudyPlanConfigResponse) return false
    // List equality goes element by element in order, so the same plans in a different order make
    // two responses unequal.
    return studyPlan == other.studyPlan
            && statusInfo == other.statusInfo

  }

  override fun hashCode(): Int {
    val patchResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13855)
    if (patchResult.isSupported) {
      return (patchResult.result as Int)
    }

    // A null list contributes 0, so the hash is then just statusInfo.hashCode(). statusInfo is
    // declared non-null and is hashed without a null check.
    var result = studyPlan?.hashCode() ?: 0
    result = 31 * result + statusInfo.hashCode()
    return result
  }

  override fun toString(): String {
    val patchResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13858)
    if (patchResult.isSupported) {
      return (patchResult.result as String)
    }

    return "GetStudyPlanConfigResponse(studyPlan=$studyPlan, statusInfo=$statusInfo)"
  }


}
