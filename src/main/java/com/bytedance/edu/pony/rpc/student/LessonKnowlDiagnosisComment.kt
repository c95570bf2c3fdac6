/*
 * Holds one Gson-mapped diagnosis comment; all three fields are nullable, so missing JSON keys
 * leave them null.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

data class LessonKnowlDiagnosisComment(
        @SerializedName("dim_name")
        val dimName: String?,
        @SerializedName("comment")
        val comment: String?,
        @SerializedName("is_highlighted")
        val isHighlighted: Boolean?) {

}
