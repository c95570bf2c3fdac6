/*
 * Pairs a spec template id with the list of SpecInfo entries it contains. equals, hashCode and
 * toString each try PatchProxy first through the shared changeQuickRedirect field. Otherwise they
 * use the id and the list, and the list's equality and hash come from each SpecInfo's own
 * overrides in order.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * 规格模版数据
 */
data class SpecTemplate constructor(
    /**
     * 规格模版id
     */
    @SerializedName("spec_template_id")
    val specTemplateId: Long,
    /**
     * 对应的规格信息列表
     */
    @SerializedName("spec_info_list")
    val specInfoList: List<SpecInfo>,
) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }


    override fun equals(other: Any?): Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 14946)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is SpecTemplate) return false

        // Comparing the lists calls SpecInfo.equals on each pair in order, so a difference in any
        // nested sub spec makes two templates unequal.
        return specTemplateId == other.specTemplateId &&
            specInfoList == other.specInfoList

    }

    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14945)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // Worked value: id 5 with an empty list gives 31 * 5 = 155, then 155 + 1 = 156; a
        // non-empty list's hash is built from each SpecInfo hashCode in order.
        var result: Int = 31 * specTemplateId.hashCode()
        result = result + specInfoList.hashCode()
        return result

    }

    override fun toString(): String {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14948)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        // The nested SpecInfo entries print through their own toString, so the whole tree appears
        // in one string.
        return "SpecTemplate(" +
            "specTemplateId=$specTemplateId, " +
            "specInfoList=$specInfoList" +
            ")"
    }

}
