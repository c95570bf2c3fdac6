/*
 * Wraps optional text from the JSON key "text". A null text hashes to 0 and equals only another
 * null text.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

data class RichText(@SerializedName("text") val text: String?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RichText) return false

        if (text != other.text) return false

        return true
    }

    override fun hashCode(): Int {
        return text?.hashCode() ?: 0
    }
}
