/*
 * Carries an ExeProficiency with its text, a text, an optional percentage, a container name, a
 * Difficulty and a Frequency, all decoded by Gson from snake_case keys. The three enum-typed
 * fields go through EnumIntSerializer instead of Gson's default enum mapping. equals, hashCode and
 * toString each consult PatchProxy.proxy first with the shared changeQuickRedirect and return its
 * cast result when it is supported. Only otherwise do they walk all seven fields in declaration
 * order.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.Difficulty
import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.Frequency
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class KnowledgeInfo(
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("exe_proficiency")
    val exeProficiency: ExeProficiency,
    @SerializedName("exe_proficiency_text")
    val exeProficiencyText: String,
    @SerializedName("text")
    val text: String,
    @SerializedName("percentage")
    val percentage: Int?,
    @SerializedName("container_name")
    val containerName: String,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("difficulty")
    val difficulty: Difficulty,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("frequency")
    val frequency: Frequency
) {
    override fun equals(other: Any?): Boolean {
        val proxy: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(other), this, changeQuickRedirect, false, 14090
        )
        return if (proxy.isSupported) {
            proxy.result as Boolean
        } else {
            if (this === other) return true
            if (other !is KnowledgeInfo) return false
            if (exeProficiency != other.exeProficiency) return false
            if (exeProficiencyText != other.exeProficiencyText) return false
            if (text != other.text) return false
            // percentage is the only nullable field, so two nulls are equal, while null and 0 are
            // not.
            if (percentage != other.percentage) return false
            if (containerName != other.containerName) return false
            if (difficulty != other.difficulty) return false
            return frequency == other.frequency
        }
    }

    override fun hashCode(): Int {
        val proxy: PatchProxyResult =
            PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14088)
        // The fallback nests six multiplications by 31 over the seven fields. A null percentage
        // adds 0, the same as percentage=0, so two objects that differ only there hash alike even
        // though equals tells them apart.
        return if (proxy.isSupported) {
            proxy.result as Int
        } else {
            ((((((exeProficiency.hashCode() * 31 + exeProficiencyText.hashCode()) * 31 + text.hashCode()) * 31 + (percentage?.hashCode() ?: 0)) * 31 + containerName.hashCode()) * 31 + difficulty.hashCode()) * 31 + frequency.hashCode())
        }
    }

    override fun toString(): String {
        val proxy: PatchProxyResult =
            PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14091)
        // In the fallback text, a null percentage prints as "null" and the enums print through
        // their own toString.
        return if (proxy.isSupported) {
            proxy.result as String
        } else {
            "KnowledgeInfo(exeProficiency=" + exeProficiency + ", exeProficiencyText=" + exeProficiencyText + ", text=" + text + ", percentage=" + percentage + ", containerName=" + containerName + ", difficulty=" + difficulty + ", frequency=" + frequency + ')'
        }
    }

    /**
     * This single static field is read by all three methods on every call, whichever instance they
     * run on.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
