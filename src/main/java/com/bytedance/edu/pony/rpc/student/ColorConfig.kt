/*
 * Pairs a lesson kind with background and font colour strings read from JSON, all declared
 * non-null. Gson decodes lessonKind through EnumIntSerializer rather than its default enum
 * handling, and reads the other two keys by their serialized names. As in the sibling models, each
 * override defers to PatchProxy.proxy first and returns its result when isSupported.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.LessonKind
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Because the constructor types are non-null, equality and hashing call these fields directly with
 * no null fallback.
 */
data class ColorConfig(@JsonAdapter(EnumIntSerializer::class) @SerializedName("lesson_kind") val lessonKind: LessonKind,
                       @SerializedName("background_color") val backgroundColor: String,
                       @SerializedName("font_color") val fontColor: String) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 13155)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is ColorConfig) return false

        if (lessonKind != other.lessonKind) return false
        if (backgroundColor != other.backgroundColor) return false
        if (fontColor != other.fontColor) return false

        return true
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13154)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // Fields fold in declaration order, so swapping the backgroundColor and fontColor values
        // changes the hash even though the same two strings are present.
        var result = lessonKind.hashCode()
        result = 31 * result + backgroundColor.hashCode()
        result = 31 * result + fontColor.hashCode()
        return result
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13156)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        return "ColorConfig(lessonKind=$lessonKind, backgroundColor=$backgroundColor, fontColor=$fontColor)"
    }
}
