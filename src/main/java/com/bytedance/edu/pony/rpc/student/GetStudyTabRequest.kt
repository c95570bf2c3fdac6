/*
 * Builds a study-tab request with an optional cursor start and subject. Both default to null, so
 * either can be omitted, and they map to the JSON keys cursor_start and subject, with subject
 * going through EnumIntSerializer. equals, hashCode and toString defer to PatchProxy when the
 * shared changeQuickRedirect reports support; otherwise they work on these two fields.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.Subject
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class GetStudyTabRequest(
    @SerializedName("cursor_start")
    val cursorStart: Long? = null,
    @SerializedName("subject")
    @JsonAdapter(EnumIntSerializer::class)
    val subject: Subject? = null
) {
    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 13879);
        if (result.isSupported) {
            return result.result as Boolean
        }
        // An identical reference is equal at once; null or another class fails the type check
        // below.
        if (this === other) return true

        if (other !is GetStudyTabRequest) return false



        // Both fields must match, and null is equal only to null.
        if (this.cursorStart != other.cursorStart) return false
        if (this.subject != other.subject) return false



        return true
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13878);
        if (result.isSupported) {
            return result.result as Int
        }
        // Null fields add 0, so GetStudyTabRequest() hashes to 0. With cursorStart = 5 and no
        // subject, the hash is 31*0+5 = 5, then 31*5+0 = 155.
        var hash = 0
        hash = 31 * hash + (this.cursorStart?.hashCode() ?: 0)
        hash = 31 * hash + (this.subject?.hashCode() ?: 0)


        return hash
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13880);
        if (result.isSupported) {
            return result.result as String
        }
        // Prints both fields, null included, as GetStudyTabRequest(cursorStart=..., subject=...).
        return "GetStudyTabRequest(" +
        "cursorStart=$cursorStart, " +
                "subject=$subject" +
                ")"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect?= null
    }
}
