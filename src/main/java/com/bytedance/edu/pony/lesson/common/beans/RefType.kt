/*
 * Tells which kind of material a parallel element refers to; Gson reads ParallelElement.refType
 * from the codes "1" and "2".
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class RefType {
    @SerializedName("1") FastMaterial,
    @SerializedName("2") SlowMaterial
}
