/*
 * Groups coupons into used, unused and expired lists with status info; each list is nullable, so a
 * missing JSON key leaves it null.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class CouponListResponse(
    @SerializedName("used_coupons")
    val usedCoupons: List<CouponInfo>?,
    @SerializedName("unused_coupons")
    val unusedCoupons: List<CouponInfo>?,
    @SerializedName("expired_coupons")
    val expiredCoupons: List<CouponInfo>?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo,
)
