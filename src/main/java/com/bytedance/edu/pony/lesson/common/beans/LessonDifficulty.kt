/*
 * Lesson difficulty levels, which Gson matches by the codes "0" to "4"; an unmatched code becomes
 * null.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class LessonDifficulty {
    @SerializedName("0") Unknown,
    @SerializedName("1") Simple,
    @SerializedName("2") General,
    @SerializedName("3") Difficult,
    @SerializedName("4") Common
}
