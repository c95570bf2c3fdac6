/*
 * Holds Gson-mapped counts and percentages for the old and new performance reports, with every
 * field nullable so that missing JSON keys become null. Each of equals, hashCode and toString
 * first asks PatchProxy, passing the shared changeQuickRedirect field, and returns the proxy's
 * result when it reports support; otherwise it falls through to its own field-by-field logic.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * 成绩单介绍内容
 */
data class PerformanceIntro(
        @SerializedName("old_knowl_num") val oldKnowlNum: Int?, // 老成绩单知识点个数
        @SerializedName("old_avg_promoted_percent") val oldAvgPromotedPercent: String?, // 老成绩单知识点平均提升百分比
        @SerializedName("new_knowl_num") val newKnowlNum: Int?, // 新成绩单知识点个数
        @SerializedName("new_avg_acquired_percent") val newAvgAcquiredPercent: String? // 新成绩单知识点平均掌握百分比
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 14590)
        if (proxy.isSupported) {
            // The cast throws ClassCastException if the proxy result is not a Boolean.
            return (proxy.result as Boolean)
        }
        if (this === other) return true
        if (other !is PerformanceIntro) return false
        // Nullable fields compare with ==, so two nulls count as equal and a null never equals a
        // value.
        if (oldKnowlNum != other.oldKnowlNum) return false
        if (oldAvgPromotedPercent != other.oldAvgPromotedPercent) return false
        if (newKnowlNum != other.newKnowlNum) return false
        if (newAvgAcquiredPercent != other.newAvgAcquiredPercent) return false
        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14589)
        if (proxy.isSupported) {
            return (proxy.result as Int)
        }
        // Kotlin's hashCode on a nullable receiver gives 0 for null, which matches the explicit
        // null checks below; for example, oldKnowlNum=2 with the other fields null gives 2, 62,
        // 1922 and then 59582.
        var result = oldKnowlNum.hashCode()
        result = 31 * result + if (oldAvgPromotedPercent != null) oldAvgPromotedPercent.hashCode() else 0
        result = 31 * result + if (newKnowlNum != null) newKnowlNum.hashCode() else 0
        result = 31 * result + if (newAvgAcquiredPercent != null) newAvgAcquiredPercent.hashCode() else 0
        return result
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14592)
        if (proxy.isSupported) {
            return (proxy.result as String)
        }
        return "PerformanceIntro(oldKnowlNum=$oldKnowlNum, oldAvgPromotedPercent=$oldAvgPromotedPercent, newKnowlNum=$newKnowlNum, newAvgAcquiredPercent=$newAvgAcquiredPercent)"
    }
}
