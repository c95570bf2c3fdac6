/*
 * Holds a knowledge point name, an acquired percent, a new flag and a Frequency that Gson decodes.
 * The frequency field is read and written through EnumIntSerializer instead of Gson's default enum
 * handling. equals, hashCode and toString each try PatchProxy.proxy first and cast its result when
 * it is supported. Otherwise they compare, hash or print the four fields in declaration order, and
 * equals stops at the first difference.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.Frequency
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class KnowledgeAcqFrequency(
    @SerializedName("knowledge_name")
    val knowledgeName: String,
    @SerializedName("acquired_percent")
    val acquiredPercent: Int,
    @SerializedName("is_new")
    val isNew: Boolean,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("frequency")
    val frequency: Frequency
) {
    override fun equals(other: Any?): Boolean {
        val proxy: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(other), this, changeQuickRedirect, false, 14083
        )
        return if (proxy.isSupported) {
            proxy.result as Boolean
        } else {
            if (this === other) return true
            // A null argument or an object of another type fails this check, so equals returns
            // false without touching any field.
            if (other !is KnowledgeAcqFrequency) return false
            if (knowledgeName != other.knowledgeName) return false
            if (acquiredPercent != other.acquiredPercent) return false
            if (isNew != other.isNew) return false
            return frequency == other.frequency
        }
    }

    override fun hashCode(): Int {
        val proxy: PatchProxyResult =
            PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14082)
        // The fallback adds acquiredPercent as it is and isNew as 1 or 0. For example, name hash
        // n, 80, false and frequency hash f give ((n*31+80)*31+0)*31+f.
        return if (proxy.isSupported) {
            proxy.result as Int
        } else {
            (((knowledgeName.hashCode() * 31 + acquiredPercent) * 31 + (if (isNew) 1 else 0)) * 31 + frequency.hashCode())
        }
    }

    override fun toString(): String {
        val proxy: PatchProxyResult =
            PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14085)
        return if (proxy.isSupported) {
            proxy.result as String
        } else {
            "KnowledgeAcqFrequency(knowledgeName=" + knowledgeName + ", acquiredPercent=" + acquiredPercent + ", isNew=" + isNew + ", frequency=" + frequency + ')'
        }
    }

    /**
     * This is shared by all instances and passed into every proxy call made by the three methods.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
