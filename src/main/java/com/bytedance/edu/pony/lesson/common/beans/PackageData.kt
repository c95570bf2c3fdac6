/*
 * Holds the package fields of a course tree node, which Gson fills into Node.packageData from
 * snake_case keys.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PackageData(
    @SerializedName("display_code") val displayCode: String,
    @SerializedName("identity_code") val identityCode: String,
    @SerializedName("ai_weight") val aiWeight: Int
)
