/*
 * Gson maps the JSON code "1" to the only subtype constant.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class CollectionSubType {
    @SerializedName("1")
    Collection1,
}
