/*
 * Holds current and potential point values for one named dimension, read by Gson from snake_case
 * JSON keys; every field is nullable, so missing keys stay null rather than defaulting to zero.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class LessonCapDiagnosisPoint(
    @SerializedName("current_point") val currentPoint: Int?,
    @SerializedName("potential_point") val potentialPoint: Int?,
    @SerializedName("dim_name") val dimName: String?,
    ) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
