/*
 * Gson serializes this request using the snake_case key in each SerializedName annotation.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.OrderOrigin
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * skus, dedupKey, channelId and origin must be supplied, and the other four fields default to
 * null. origin and payType are both converted by EnumIntSerializer through JsonAdapter rather than
 * by Gson's default enum handling.
 */
data class OrderCreateRequest(
    @SerializedName("skus")
    val skus: List<OrderSku>,
    @SerializedName("dedup_key")
    val dedupKey: String,
    @SerializedName("channel_id")
    val channelId: Long,
    @SerializedName("origin")
    @JsonAdapter(EnumIntSerializer::class)
    val origin: OrderOrigin,
    @SerializedName("suit")
    val suit: OrderSuit? = null,
    @SerializedName("address_info")
    val addressInfo: AddressInfo? = null,
    @SerializedName("coupon_user_id")
    val couponUserId: Long? = null,
    @SerializedName("pay_type")
    @JsonAdapter(EnumIntSerializer::class)
    val payType: PaymentType? = null
)
