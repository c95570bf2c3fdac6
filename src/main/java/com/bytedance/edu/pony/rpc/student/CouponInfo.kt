/*
 * Carries one coupon as Gson maps it from JSON, with ids, amounts, validity times and flags. The
 * four enum fields use EnumIntSerializer through JsonAdapter instead of Gson's default enum
 * mapping, and both ids also come as optional strings.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * isSelected is the only var, so a caller can flip selection in place. Data class equality covers
 * every constructor property, so flipping it also changes equals and hashCode, which matters if an
 * instance sits in a set or is used as a map key.
 */
data class CouponInfo(

    @SerializedName("coupon_id")
    val couponId: Long,

    @SerializedName("coupon_user_id")
    val couponUserId: Long,

    //优惠券类型
    @SerializedName("type")
    @JsonAdapter(EnumIntSerializer::class)
    val type: CouponType,

    //优惠券标题
    @SerializedName("name")
    val name: String,

    @SerializedName("threshold")
    //使用门槛
    val threshold: Int,

    @SerializedName("reduction")
    //优惠金额
    val reduction: Int,

    @SerializedName("start_time")
    //开始使用时间
    val startTime: Long,

    @SerializedName("end_time")
    //结束时间
    val endTime: Long,

    @SerializedName("is_selected")
    //是否选中
    var isSelected: Boolean,

    //描述
    @SerializedName("description")
    val description: String,

    @SerializedName("is_available")
    //是否可用
    val isAvailable: Boolean,

    @SerializedName("is_refundable")
    //是否可退回
    val isRefundable: Boolean,

    //优惠券适用人群
    @SerializedName("audience")
    @JsonAdapter(EnumIntSerializer::class)
    val audience: CouponAudience,

    //单个用户使用数量
    @SerializedName("limit_per_user")
    val limitPerUser: Int,

    //状态
    @SerializedName("status")
    @JsonAdapter(EnumIntSerializer::class)
    val status: CouponStatus,

    //优惠券使用范围
    @SerializedName("scope")
    @JsonAdapter(EnumIntSerializer::class)
    val scope: CouponScope,

    //用户降精度处理券id
    @SerializedName("coupon_user_id_str")
    val couponUserIdStr: String?,

    //coupon降精度处理券id
    @SerializedName("coupon_id_str")
    val couponIdStr: String?,
)
