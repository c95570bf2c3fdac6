/*
 * Request body with an Int behaviour code and its data as a string, under snake_case keys.
 */
package com.bytedance.edu.pony.framework.base

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CreateStudentBehaviorDataRequest(
        @SerializedName("behavior_kind")
        val behaviorKind: Int,
        @SerializedName("behavior_data")
        val behaviorData: String
){
}
