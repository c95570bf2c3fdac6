/*
 * Describes a difficulty change paired with display text, read from JSON under the keys
 * difficulty_change and text. Gson routes difficultyChange through EnumIntSerializer, while text
 * uses the default string mapping. equals, hashCode and toString each call PatchProxy.proxy with
 * changeQuickRedirect first and return its cast result when isSupported. Otherwise they compare,
 * hash or print both fields.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class ComponentInExeContainerScene(@JsonAdapter(EnumIntSerializer::class) @SerializedName("difficulty_change") val difficultyChange: ExeDifficultyChange,
                                        @SerializedName("text") val text: String) {


    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 13165)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (this === other) return true
        // The type check uses is, so only ComponentInExeContainerScene instances can compare
        // equal.
        if (other !is ComponentInExeContainerScene) return false

        if (difficultyChange != other.difficultyChange) return false
        if (text != other.text) return false

        return true
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13164)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // The hash is 31 times the difficultyChange hash plus the text hash, so hashes of 2 and 7
        // give 31*2+7=69.
        var result = difficultyChange.hashCode()
        result = 31 * result + text.hashCode()
        return result
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13167)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        return "ComponentInExeContainerScene(difficultyChange=$difficultyChange, text=$text)"
    }
}
