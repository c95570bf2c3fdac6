/*
 * Holds whether a recommendation pop-up applies and the page it belongs to, read from snake_case
 * JSON keys; equality and hashing use both fields.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

data class RecommendWindow (
    @SerializedName("recom_pop")
    val recomPop: Boolean,
    @SerializedName("page_name")
    val pageName: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecommendWindow) return false

        if (recomPop != other.recomPop) return false
        if (pageName != other.pageName) return false

        return true
    }

    override fun hashCode(): Int {
        // true hashes as 1, false as 0
        var result = if (recomPop) 1 else 0
        // For recomPop true and pageName "a" (string hash 97), this gives 31 * 1 + 97 = 128.
        result = 31 * result + pageName.hashCode()
        return result
    }
}
