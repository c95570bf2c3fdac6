/*
 * Describes the request for V2 interaction results: a required lessonId plus optional moduleId and
 * needSort. Both optional fields default to null, so callers can pass only the lesson. Gson writes
 * the properties under the snake_case keys given by @SerializedName, and with default Gson
 * settings null values are left out of the JSON. equals, hashCode and toString defer to PatchProxy
 * when the static changeQuickRedirect is set and the proxy result is supported. Otherwise they
 * compare, hash or print the three fields.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class InteractionResultGetV2Request(
        @SerializedName("lesson_id")
        val lessonId: Long,
        @SerializedName("module_id")
        val moduleId: Long? = null,
        @SerializedName("need_sort")
        val needSort: Boolean? = null) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        var patchRedirect = changeQuickRedirect
        val proxy: PatchProxyResult
        val isSupport: Boolean
        if (patchRedirect != null) {
            proxy = PatchProxy.proxy(arrayOf<Any?>(other), this, patchRedirect, false, 14057)
            isSupport = proxy.isSupported
            if (isSupport) {
                return proxy.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is InteractionResultGetV2Request) return false
        // lessonId is a non-null Long compared by value, while the two nullable fields count as
        // equal when both are null.
        if (lessonId != other.lessonId) return false
        if (moduleId != other.moduleId) return false
        if (needSort != other.needSort) return false
        return true
    }

    override fun hashCode(): Int {
        var patchRedirect = changeQuickRedirect
        val proxy: PatchProxyResult
        val isSupport: Boolean
        if (patchRedirect != null) {
            proxy = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 14056)
            isSupport = proxy.isSupported
            if (isSupport) {
                return proxy.result as Int
            }
        }
        // For example, lessonId 5 with both optional fields null hashes to 5, then 155, then 4805.
        // Long.hashCode folds the high and low 32 bits together, so ids beyond Int range still
        // affect the result.
        var result = lessonId.hashCode()
        result = 31 * result + (moduleId?.hashCode() ?: 0)
        result = 31 * result + (needSort?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        var patchRedirect = changeQuickRedirect
        val proxy: PatchProxyResult
        val isSupport: Boolean
        if (patchRedirect != null) {
            proxy = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 14060)
            isSupport = proxy.isSupported
            if (isSupport) {
                return proxy.result as String
            }
        }
        return "InteractionResultGetV2Request(lessonId=$lessonId, moduleId=$moduleId, needSort=$needSort)"
    }

}
