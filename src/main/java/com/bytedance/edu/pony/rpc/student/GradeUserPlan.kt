/*
 * Holds a plan name and an is-studying flag for an optional Grade, with JSON keys bound by Gson
 * annotations and the grade passed through EnumIntSerializer. equals, hashCode and toString follow
 * the PatchProxy-first pattern used by the other models here. Otherwise they compare, hash or
 * print the three properties.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.Grade
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class GradeUserPlan(
        @SerializedName("grade")
        @JsonAdapter(EnumIntSerializer::class)
        val grade: Grade?,
        /**
         * 计划名称
         */
        @SerializedName("plan_name")
        val planName: String,
        /**
         * 是否正在学习
         */
        @SerializedName("is_studying")
        val isStudying: Boolean
) {


    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    /**
     * Two plans with null grades match on that property. Tabs and plan names are compared by
     * content.
     */
    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 13989)
        if (proxy.isSupported) {
            return (proxy.result as Boolean)
        }
        if (this === other) return true
        if (other !is GradeUserPlan) return false

        if (grade != other.grade) return false
        if (planName != other.planName) return false
        if (isStudying != other.isStudying) return false

        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 13988)
        if (proxy.isSupported) {
            return (proxy.result as Int)
        }
        // A null grade contributes 0 and the boolean maps to 1 or 0. For example, a null grade, a
        // planName hash of h and isStudying true give 0, then h, then 31 * h + 1.
        var result = grade?.hashCode() ?: 0
        result = 31 * result + (planName?.hashCode() ?: 0)
        result = 31 * result + (if (isStudying) 1 else 0)
        return result
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 13990)
        if (proxy.isSupported) {
            return (proxy.result as String)
        }
        return "GradeUserPlan(grade=$grade, planName=$planName, isStudying=$isStudying)"
    }
}
