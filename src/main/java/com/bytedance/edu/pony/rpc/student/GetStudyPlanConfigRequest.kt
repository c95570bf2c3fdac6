/*
 * Gson-mapped holder for five optional fields. Each field defaults to null, so any subset can be
 * set, and the four enum fields are read and written through EnumIntSerializer. The hand-written
 * equals, hashCode and toString each start with a PatchProxy.proxy call that takes the shared
 * changeQuickRedirect. When that result has isSupported set, its value is returned; otherwise the
 * field-based logic below runs.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.Grade
import com.bytedance.edu.pony.rpc.common.StudyScene
import com.bytedance.edu.pony.rpc.common.Subject
import com.bytedance.edu.pony.rpc.common.Zone
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class GetStudyPlanConfigRequest(
  // 选择科目
  @JsonAdapter(EnumIntSerializer::class)
  @SerializedName("subject")
  val subject: Subject? = null,
  // 年级
  @JsonAdapter(EnumIntSerializer::class)
  @SerializedName("grade")
  val grade: Grade? = null,
  // 学段
  @JsonAdapter(EnumIntSerializer::class)
  @SerializedName("zone")
  val zone: Zone? = null,
  @JsonAdapter(EnumIntSerializer::class)
  @SerializedName("scene")
  val scene: StudyScene? = null,
  @SerializedName("token")
  val token: String? = null
){
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
  override fun equals(other: Any?): Boolean {
    // arrayOf(other) passes the compared object to the proxy; when isSupported is true, the
    // Boolean cast alone decides equality.
    val patchResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 13851)
    if (patchResult.isSupported) {
      return (patchResult.result as Boolean)
    }

    if (this === other) return true
    if (other !is GetStudyPlanConfigRequest) return false
    return subject == other.subject
            && grade == other.grade
            && zone == other.zone
            && scene == other.scene
            && token == other.token

  }

  override fun hashCode(): Int {
    val patchResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13850)
    if (patchResult.isSupported) {
      return (patchResult.result as Int)
    }

    // Nulls count as 0 and each step multiplies by 31 in wrapping Int arithmetic. A request with
    // only subject set hashes to subject.hashCode() × 923521 (31^4), and an all-null request
    // hashes to 0.
    var result = subject?.hashCode() ?: 0
    result = 31 * result + (grade?.hashCode() ?: 0)
    result = 31 * result + (zone?.hashCode() ?: 0)
    result = 31 * result + (scene?.hashCode() ?: 0)
    result = 31 * result + (token?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    val patchResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13853)
    if (patchResult.isSupported) {
      return (patchResult.result as String)
    }

    return "GetStudyPlanConfigRequest(subject=$subject, grade=$grade, zone=$zone, scene=$scene, token=$token)"
  }


}
