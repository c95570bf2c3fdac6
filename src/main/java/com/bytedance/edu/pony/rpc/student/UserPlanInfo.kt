/*
 * Describes one learning plan as Gson reads it: its id, picture URL, name and a Subject that
 * EnumIntSerializer converts. The subject is bound to the JSON key subjuect, so that key must stay
 * as written even if the property is renamed. Equality, hashing and the text form cover all four
 * fields, and each of them defers to PatchProxy when it reports isSupported.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.Subject
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * 学习计划信息
 */
data class UserPlanInfo(
    @SerializedName("user_plan_id") val userPlanId: Long,
    @SerializedName("picture_url") val pictureUrl: String,
    //TODO proto中subjuect写错了 这里应该是 subject
    @JsonAdapter(EnumIntSerializer::class)
    //Int -> Subject
    @SerializedName("subjuect") val subjuect: Subject?,
    @SerializedName("user_plan_name") val userPlanName: String) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override operator fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 15335)
        if (result.isSupported) { return result.result as Boolean }
        if (this !== other) {
            return other is UserPlanInfo &&
                    userPlanId == other.userPlanId &&
                    pictureUrl == other.pictureUrl &&
                    subjuect == other.subjuect &&
                    userPlanName == other.userPlanName
        }
        return true
    }

    override fun hashCode(): Int { val result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 15334)
        if (result.isSupported) { return result.result as Int }
        // Folds the fields left to right with multiplier 31: for field hashes a, b, c and d the
        // result is 31³a + 31²b + 31c + d in wrapping Int arithmetic. A null subjuect adds 0.
        return 31 * (31 * (31 * userPlanId.hashCode() + pictureUrl.hashCode()) + (subjuect?.hashCode() ?: 0)) + userPlanName.hashCode() }

    override fun toString(): String { val result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 15336)
        if (result.isSupported) { return result.result as String }
        return "UserPlanInfo(userPlanId=$userPlanId, pictureUrl=$pictureUrl, subjuect=$subjuect, userPlanName=$userPlanName)" }
}
