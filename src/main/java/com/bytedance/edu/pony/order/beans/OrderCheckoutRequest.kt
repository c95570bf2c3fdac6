/*
 * Checkout quote request; it is Parcelable so it can be passed in a Bundle or Intent, and
 * need_default_coupon defaults to true.
 */
package com.bytedance.edu.pony.order.beans

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class OrderCheckoutRequest(
        val skus: List<OrderSku>,
        val coupon_user_id: Long?,
        val need_default_coupon: Boolean = true
) : Parcelable
