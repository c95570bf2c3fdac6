/*
 * Maps one coin task record from JSON, with Gson binding each snake_case key to a nullable
 * property, so an absent key simply leaves null. equals, hashCode and toString share one pattern:
 * PatchProxy.proxy is called with the companion's changeQuickRedirect and this instance, and a
 * supported result is cast and returned. Only otherwise does the local field comparison, 31-based
 * hash or string building run.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class CoinTaskInfo(@SerializedName("task_id") val taskId: Long?,
                        @SerializedName("name") val name: String?,
                        @SerializedName("type") val type: Int?,
                        @SerializedName("money") val money: Long?,
                        @SerializedName("status") val status: Int?,
                        @SerializedName("display") val display: Boolean?,
                        @SerializedName("weight") val weight: Int?,
                        @SerializedName("times") val times: Int?) {
    companion object {
        /**
         * JvmField exposes this as a plain static field for Java callers; it is mutable and starts
         * out null.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        // The proxy check comes before the identity test, so a supported result wins even when
        // other is this same instance.
        val patchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 13150)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is CoinTaskInfo) return false

        if (taskId != other.taskId) return false
        if (name != other.name) return false
        if (type != other.type) return false
        if (money != other.money) return false
        if (status != other.status) return false
        if (display != other.display) return false
        if (weight != other.weight) return false
        if (times != other.times) return false

        return true
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13149)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        var result = taskId?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (money?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (display?.hashCode() ?: 0)
        // The Int fields add their value directly, with null counted as 0; with all earlier fields
        // null, weight 3 and times 4 give 31*3+4=97.
        result = 31 * result + (weight ?: 0)
        result = 31 * result + (times ?: 0)
        return result
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13152)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        return "CoinTaskInfo(taskId=$taskId, name=$name, type=$type, money=$money, status=$status, display=$display, weight=$weight, times=$times)"
    }
}
