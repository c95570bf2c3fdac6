/*
 * Optional subject details: a Subject enum handled by EnumIntSerializer and a subject name, either
 * of which may be null after parsing. equals compares both with ==, which treats two nulls as
 * equal. hashCode maps null to 0, and toString prints a null field as the text null.
 * PatchProxy.proxy with changeQuickRedirect is asked first, and its result is used when
 * isSupported is true.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.Subject
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class SkuExtraInfo(
    @SerializedName("subject")
    @JsonAdapter(EnumIntSerializer::class)
    val subject: Subject?,
    @SerializedName("subject_name")
    val subjectName: String?
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect,
                false, 14897
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        return if (this === other) true else {
            other is SkuExtraInfo &&
                    this.subject == other.subject &&
                    this.subjectName == other.subjectName
        }
    }

    override fun hashCode(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect,
                false, 14895
        )
        if (result.isSupported) {
            return result.result as Int
        }
        // Precedence makes this 0 + (subject hash*31) + name hash. With both fields null the
        // result is 0, and with only subjectName set it is just that string's hash.
        return 0 + (subject?.hashCode() ?: 0) * 31 + (subjectName?.hashCode() ?: 0)
    }

    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14898
        )
        if (result.isSupported) {
            return result.result as String
        }
        var str = ""
        str += "SkuExtraInfo("
        str += "subject="
        str += subject.toString()
        str += ", "
        str += "subjectName="
        // Calling toString on a null String? yields the text null, so no null check is needed
        // here.
        str += subjectName.toString()
        str += ')'
        return str
    }
}
