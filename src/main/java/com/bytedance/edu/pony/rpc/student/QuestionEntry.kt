/*
 * Carries a question's head image and schema, which Gson maps from the JSON keys named in the
 * annotations. Each override first hands the call to PatchProxy with the shared
 * changeQuickRedirect and its own integer, and runs the field-based code only when the result is
 * not supported.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.Image
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class QuestionEntry(@SerializedName("head_image") val headImage: Image,
                         @SerializedName("schema") val schema: String) {
    companion object {
        /**
         * JvmField makes this a plain static field, so one assignment is seen by every instance.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 14755)

        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }

        if (this === other) return true
        if (other !is QuestionEntry) return false

        if (headImage != other.headImage) return false
        if (schema != other.schema) return false

        return true
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14754)

        if (patchProxyResult.isSupported) {
            return (patchProxyResult.result as Int)
        }

        // Uses the same two fields as equals so equal entries hash alike; hashes 1 and 2 give
        // 31*1+2 = 33.
        var result = headImage?.hashCode() ?: 0
        result = 31 * result + (schema?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14756)

        if (patchProxyResult.isSupported) {
            return (patchProxyResult.result as String)
        }

        return "QuestionEntry(headImage=$headImage, schema=$schema)"
    }
}
