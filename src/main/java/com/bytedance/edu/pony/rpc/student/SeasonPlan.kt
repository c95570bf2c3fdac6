/*
 * Holds one season's plan as read by Gson. It has a nullable list of UserPlanInfo, an optional
 * UserPlanSeason and a required plan name, and SerializedName sets their JSON keys. Each of
 * equals, hashCode and toString first calls PatchProxy.proxy with the shared changeQuickRedirect.
 * It returns that result, cast to its own return type, when isSupported is true, and only
 * otherwise runs the field-based body.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.UserPlanSeason
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class SeasonPlan(
    @SerializedName("user_plan_info_list")
    val userPlanInfoList: List<UserPlanInfo>?,
    @SerializedName("season")
    @JsonAdapter(EnumIntSerializer::class)
    val season: UserPlanSeason?,
    @SerializedName("season_plan_name")
    val seasonPlanName: String
) {
    companion object {
        /**
         * JvmField exposes this as a plain static field, shared by all instances and passed to
         * every proxy call below.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect,
                false, 14871
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        return if (this === other) true else {
            // Two plans whose lists are both null count as equal, since == treats two nulls as
            // equal; non-null lists are compared element by element.
            other is SeasonPlan &&
                    this.userPlanInfoList == other.userPlanInfoList &&
                    this.season == other.season &&
                    this.seasonPlanName == other.seasonPlanName
        }
    }

    override fun hashCode(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect,
                false, 14870
        )
        if (result.isSupported) {
            return result.result as Int
        }
        // A null list or season contributes 0. With list hash L, season hash S and name hash N,
        // the result is (L*31+S)*31+N, built from the same three fields that equals compares.
        return ((userPlanInfoList?.hashCode() ?: 0) * 31 + (season?.hashCode() ?: 0)) * 31 + seasonPlanName.hashCode()
    }

    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14872
        )
        if (result.isSupported) {
            return result.result as String
        }
        var str = ""
        str += "SeasonPlan("
        str += "userPlanInfoList="
        str += userPlanInfoList.toString()
        str += ", "
        str += "season="
        str += season.toString()
        str += ", "
        str += "seasonPlanName="
        str += seasonPlanName.toString()
        str += ')'
        return str
    }
}
