/*
 * Gson-mapped request holding one required Long sent as user_plan_id. hashCode and toString defer
 * to a PatchProxy.proxy result when isSupported is set, while equals compares userPlanId directly.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class GetStudyPlanDetailRequest(
  // 用户规划id
  @SerializedName("user_plan_id")
  val userPlanId: Long,
){
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
  override fun equals(other: Any?): Boolean {

    if (this === other) return true
    if (other !is GetStudyPlanDetailRequest) return false
    return userPlanId == other.userPlanId

  }

  override fun hashCode(): Int {
    val patchResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13860)
    if (patchResult.isSupported) {
      return (patchResult.result as Int)
    }

    // Long.hashCode XORs the high 32 bits into the low 32, so ids that differ only above bit 31
    // can still produce the same hash.
    return userPlanId.hashCode()
  }

  override fun toString(): String {
    val patchResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13862)
    if (patchResult.isSupported) {
      return (patchResult.result as String)
    }

    return "GetStudyPlanDetailRequest(userPlanId=$userPlanId)"
  }


}
