/*
 * Gson-mapped question data that answers the IQAV2Bean queries with null-safe fallbacks, turning
 * each nullable field into a plain zero, false or string. The result-aware duration adds the fast
 * material's time after an all-right result and the slow material's otherwise, counting images as
 * a fixed 60.
 */
package com.bytedance.edu.pony.lesson.qav2.bean

import androidx.annotation.Keep
import com.bytedance.edu.pony.lesson.common.beans.ComponentResult
import com.bytedance.edu.pony.lesson.common.components.IQAV2Bean
import com.google.gson.annotations.SerializedName

@Keep
data class QAV2Bean(
    @SerializedName("question_id")
    val questionId: Long? = null,
    @SerializedName("snapshot_id")
    val snapshotId: String? = null,
    @SerializedName("default_url")
    val defaultUrl: String? = "",
    @SerializedName("duration")
    val duration: Float? = 0f,
    @SerializedName("label")
    val label: String? = "",
    @SerializedName("read_material")
    val readMaterial: QAMaterial? = null,
    @SerializedName("fast_material")
    val fastMaterial: QAMaterial? = null,
    @SerializedName("slow_material")
    val slowMaterial: QAMaterial? = null,
    @SerializedName("has_tips")
    val hasTips: Boolean? = false,
    @SerializedName("tip_appearance_time")
    val tipAppearanceTime: Int? = 0,
    @SerializedName("tips")
    val tips: List<Tips>? = listOf(),
    @SerializedName("feedback")
    val feedback: List<Feedback>? = listOf(),
    @SerializedName("question_type")
    val questionType: Int? = 1,
) : IQAV2Bean {

    /**
     * Truncates the float duration toward zero, so 2.9 gives 2; null gives 0.
     */
    override fun duration(): Long {
        return duration?.toLong() ?: 0L
    }

    override fun hasTips(): Boolean {
        return hasTips ?: false
    }

    override fun questionId(): Long {
        return questionId ?: 0L
    }

    /**
     * A null questionType yields the string "null", since Kotlin's toString on a nullable receiver
     * never returns null.
     */
    override fun questionTypeName(): String {
        return questionType.toString()
    }

    // Base duration plus the time of the material shown for the given result
    override fun duration(result: ComponentResult?): Long {
        var durationValue = duration?.toLong() ?: 0L
        // Only ComponentResult.AllRight selects the fast material; any other result, including
        // null, takes the slow one.
        val material = if (result == ComponentResult.AllRight) {
            fastMaterial
        } else {
            slowMaterial
        }
        material?.let {
            // A material with no value adds nothing, whatever its type or duration.
            if (it.value.isNullOrEmpty()) {
                return durationValue
            }
            // Example: base 12.7 with a 30.9 video gives 12 + 30 = 42, an image gives 72, and
            // other types add nothing.
            if (it.type == MaterialType.IMAGE) {
                durationValue += 60L
            } else if (it.type == MaterialType.VIDEO) {
                durationValue += it.duration?.toLong() ?: 0L
            }
        }
        return durationValue
    }

}
