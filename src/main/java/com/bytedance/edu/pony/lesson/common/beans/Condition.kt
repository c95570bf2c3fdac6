/*
 * Pairs a ComponentResult with a numeric range; "range" is matched by its field name.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Condition(
    @SerializedName("choice_type")
    val choiceType: ComponentResult,
    val range: List<Double>
)
