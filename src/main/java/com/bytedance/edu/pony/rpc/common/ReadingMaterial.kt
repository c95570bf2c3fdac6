/*
 * Wraps one piece of text read from the JSON key "Text". Two instances are equal exactly when
 * their texts match, and they hash by that text.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

data class ReadingMaterial(@SerializedName("Text") val text: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReadingMaterial) return false
        if (text != other.text) return false

        return true
    }

    override fun hashCode(): Int {
        return text.hashCode()
    }
}
