/*
 * Value type for a grade, its display name and its ordered tabs.
 */
package com.bytedance.edu.pony.elective.entity

data class GradeTabEntity(
    val grade: Int = 0,
    val gradeName: String = "",
    val tabs: List<TabEntity> = emptyList()
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GradeTabEntity

        if (grade != other.grade) return false
        if (gradeName != other.gradeName) return false
        if (tabs.size != other.tabs.size) return false
        // Tabs are compared pairwise by index, so [A, B] and [B, A] are unequal even though they
        // hold the same members.
        for (index in tabs.indices) {
            if (tabs[index] != other.tabs[index]) {
                return false
            }
        }
        return true
    }

    override fun hashCode(): Int {
        var result = grade
        result = 31 * result + gradeName.hashCode()
        // The list hash also depends on element order, which matches the pairwise equals above.
        result = 31 * result + tabs.hashCode()
        return result
    }
}
