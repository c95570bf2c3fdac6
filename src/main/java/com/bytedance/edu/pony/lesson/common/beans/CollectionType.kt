/*
 * Gson maps the JSON code "1" to the single Tip collection type.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class CollectionType {
    @SerializedName("1")
    Tip
}
