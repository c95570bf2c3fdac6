/*
 * Gson writes each field under its SerializedName key; skus is the only required field, and the
 * others default to null.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

data class OrderCheckoutRequest (
    @SerializedName("skus")
    val skus: List<OrderSku>,
    @SerializedName("coupon_user_id")
    val couponUserId: Long? = null,
    @SerializedName("need_default_coupon")
    val needDefaultCoupon: Boolean? = null,
    @SerializedName("suit")
    val suit: OrderSuit? = null
)
