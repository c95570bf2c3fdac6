/*
 * Lists diagnosis lesson versions. Each @SerializedName string equals the constant's integer
 * value, so the JSON name and the IntEnum value pick the same constant.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class DiagnosisVersion(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    // 诊断课老版本
    @SerializedName("1")
    DiagnosisLessonV1(1),

    // 诊断课老版本自适应诊断
    @SerializedName("2")
    DiagnosisLessonV1Adaptive(2),

    // 诊断课新版本
    @SerializedName("3")
    DiagnosisLessonV2(3);

}
