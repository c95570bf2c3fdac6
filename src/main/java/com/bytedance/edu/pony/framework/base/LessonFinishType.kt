/*
 * Lesson finish modes that Gson writes as "0" or "1", with value holding the Int.
 */
package com.bytedance.edu.pony.framework.base

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class LessonFinishType(val value: Int){
    @SerializedName("0")
    Default(0),
    @SerializedName("1")
    NotOnce(1)
}
