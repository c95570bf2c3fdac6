/*
 * Holds a total and a list of lesson adjustment items, both nullable, so a JSON reply that lacks
 * either key still reads. Equality and hashing use both fields.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

data class StudentLessonAdjustment(
    @SerializedName("total")
    val total: Int?,
    @SerializedName("adjustments")
    val adjustments: List<StudentLessonAdjustmentItem>?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StudentLessonAdjustment) return false
        if (total != other.total) return false
        if (adjustments != other.adjustments) return false
        return true
    }

    override fun hashCode(): Int {
        // A null field hashes as 0. For example, a total of 5 with null adjustments gives 5*31+0 =
        // 155.
        var result = total?.hashCode() ?: 0
        result = 31 * result + (adjustments?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "StudentLessonAdjustment(total=$total, adjustments=$adjustments)"
    }

}
