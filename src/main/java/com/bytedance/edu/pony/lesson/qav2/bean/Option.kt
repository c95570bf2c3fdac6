/*
 * Gson-mapped answer option holding an id and its key/value entries, each possibly absent.
 */
package com.bytedance.edu.pony.lesson.qav2.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Option(
    @SerializedName("option_id")
    val optionId: Long? = null,

    @SerializedName("option_values")
    val optionValues: List<OptionValue>? = null
)
