/*
 * Lesson kinds, which Gson matches by the @SerializedName codes "0" to "5" rather than by ordinal,
 * so constants can be reordered safely.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class LessonKind {
    @SerializedName("0") UnKnown,
    @SerializedName("1") GaiNianKe,
    @SerializedName("2") XiTiKe,
    @SerializedName("3") TiXingKE,
    @SerializedName("4") Deprecated,
    @SerializedName("5") NeiCeKe,
}
