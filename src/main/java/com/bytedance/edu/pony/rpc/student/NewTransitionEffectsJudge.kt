/*
 * Gson mapping of two JSON fields; either may be absent, leaving the property null.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

data class NewTransitionEffectsJudge(
    @SerializedName("is_other_branch")
    val isOtherBranch: Boolean?,
    @SerializedName("max_QA_depth")
    val maxQADepth: Int?,
)
