/*
 * Flags for judging transition effects. A missing "is_other_branch" key leaves the default true,
 * and a missing depth leaves null.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class NewTransitionEffectsJudge(
    @SerializedName("is_other_branch")
    val isOtherBranch: Boolean = true,
    @SerializedName("max_QA_depth")
    val maxQADepth: Int? = null,
)
