/*
 * Holds a time count with its unit code and an item count with its unit code, each read from its
 * own JSON key; equality needs all four to match.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

/**
 * Rule
 *
 * @description
 * 规则
 *
 */
data class Rule(
        @SerializedName("time_num")
        val timeNum: Int,

        @SerializedName("time_unit")
        val timeUnit: Int,

        @SerializedName("item_num")
        val itemNum: Int,

        @SerializedName("item_unit")
        val itemUnit: Int

){
      override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Rule) return false

            if (timeNum != other.timeNum) return false
            if (timeUnit != other.timeUnit) return false
            if (itemNum != other.itemNum) return false
            if (itemUnit != other.itemUnit) return false

            return true
      }

      override fun hashCode(): Int {
            // Int hashCode is the value itself, so (1, 2, 3, 4) folds to 1, then 33, then 1026,
            // then 31810.
            var result = timeNum.hashCode()
            result = 31 * result + timeUnit.hashCode()
            result = 31 * result + itemNum.hashCode()
            result = 31 * result + itemUnit.hashCode()
            return result
      }
}
