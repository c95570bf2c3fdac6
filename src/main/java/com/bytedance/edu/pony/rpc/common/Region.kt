/*
 * Pairs an optional province and city from JSON; regions are equal when both fields match, with
 * null matching null.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

data class Region(
        @SerializedName("province")
        val province: String?,

        @SerializedName("city")
        val city: String?

) {
      override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Region) return false
            if (province != other.province) return false
            if (city != other.city) return false
            return true
      }

      override fun hashCode(): Int {
            // Kotlin's hashCode on a null reference yields 0, so province null and city "x" hash
            // to 120.
            var result = province.hashCode()
            result = 31 * result + (city.hashCode())
            return result
      }
}
