/*
 * Value type for one tab's name, type and value, equal when all three fields match.
 */
package com.bytedance.edu.pony.elective.entity

data class TabEntity(
    val name: String = "",
    val type: Int = 0,
    val value: String = ""
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TabEntity

        if (name != other.name) return false
        if (type != other.type) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        // The Int type is added directly, and for equal tabs every term matches, so their hashes
        // match.
        result = 31 * result + type
        result = 31 * result + value.hashCode()
        return result
    }
}
