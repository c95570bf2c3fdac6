/*
 * Gson-mapped payload holding knowledge points, a with_manual flag and extra questions; each
 * property binds to the snake_case JSON key named in its annotation.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class ExerciseData(

    @SerializedName("points")
    val points: List<EmKnowledgePoint>,

    @SerializedName("with_manual")
    val withManual: Boolean,

    @SerializedName("extra_questions")
    val extraQuestions: List<EmQuestion>
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
