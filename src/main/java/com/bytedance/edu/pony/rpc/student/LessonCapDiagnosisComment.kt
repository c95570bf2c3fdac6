/*
 * Holds one diagnosis comment parsed by Gson from the JSON keys dim_name and comment; both fields
 * are nullable, so an absent key leaves its field null.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class LessonCapDiagnosisComment(
    @SerializedName("dim_name") val dimName: String?,
    @SerializedName("comment") val comment: String?,) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
