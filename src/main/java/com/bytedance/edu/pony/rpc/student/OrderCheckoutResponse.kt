/*
 * Gson fills this reply from JSON whose keys are the snake_case names in each SerializedName
 * annotation.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

/**
 * statusInfo, skus and the prices are declared non-null, while courseMap, coupons, suit and
 * discounts may be absent. Gson turns the JSON string keys of course_map into Long keys for
 * courseMap.
 */
data class OrderCheckoutResponse(
    @SerializedName("skus")
    val skus: List<SkuInfo>,
    @SerializedName("course_map")
    val courseMap: Map<Long, BaseCourse>?,
    @SerializedName("coupons")
    val coupons: List<CouponInfo>?,
    @SerializedName("total_price")
    val totalPrice: Int,
    @SerializedName("pay_price")
    val payPrice: Int,
    @SerializedName("current_timestamp")
    val currentTimestamp: Long,
    @SerializedName("suit")
    val suit: SuitInfo?,
    @SerializedName("discounts")
    val discounts: List<com.bytedance.edu.pony.rpc.student.Discount>?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
)
