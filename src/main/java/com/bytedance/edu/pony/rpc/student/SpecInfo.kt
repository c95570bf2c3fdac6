/*
 * Describes one spec item: its id, its name, its list of sub specs, and an optional flag marking
 * it as the primary spec. All three overridden methods first defer to PatchProxy through the
 * shared changeQuickRedirect field. When no supported result comes back, they combine all four
 * fields, and a missing flag is treated as a value distinct from true and false.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * 规格信息
 */
data class SpecInfo constructor(
    /**
     * 规格项id
     */
    @SerializedName("spec_id")
    val specId: Long,
    /**
     * 规格项名
     */
    @SerializedName("spec_name")
    val specName: String,
    /**
     * 子规格列表
     */
    @SerializedName("sub_spec_info_list")
    val subSpecInfoList: List<SubSpecInfo>,
    /**
     * 是否主规格
     */
    @SerializedName("is_primary")
    val isPrimary: Boolean?,
) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }


    override fun equals(other: Any?): Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 14941)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is SpecInfo) return false

        // A null isPrimary equals only another null, never false, and the sub spec lists must
        // match element by element in order.
        return specId == other.specId &&
            specName == other.specName &&
            subSpecInfoList == other.subSpecInfoList &&
            isPrimary == other.isPrimary

    }

    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14940)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // Worked value: specId 2, a name whose hash is 97, an empty list and a null flag give 62,
        // then (62 + 97) * 31 = 4929, then (4929 + 1) * 31 = 152830, then 152830 + 0 = 152830.
        var result: Int = 31 * specId.hashCode()
        result = (result + specName.hashCode()) * 31
        result = (result + subSpecInfoList.hashCode()) * 31
        // A null flag adds 0, while true and false add Boolean's hashes of 1231 and 1237, so all
        // three states hash differently.
        result = result + (isPrimary?.hashCode() ?: 0)
        return result

    }

    override fun toString(): String {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14943)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        return "SpecInfo(" +
            "specId=$specId, " +
            "specName=$specName, " +
            "subSpecInfoList=$subSpecInfoList, " +
            "isPrimary=$isPrimary" +
            ")"
    }

}
