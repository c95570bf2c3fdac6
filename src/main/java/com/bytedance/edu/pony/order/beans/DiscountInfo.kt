/*
 * One discount entry: an Int amount, a display name, and its DiscountType.
 */
package com.bytedance.edu.pony.order.beans

import androidx.annotation.Keep

@Keep
data class DiscountInfo(
        val discount: Int = 0,
        val name: String = "",
        val type: DiscountType
)
