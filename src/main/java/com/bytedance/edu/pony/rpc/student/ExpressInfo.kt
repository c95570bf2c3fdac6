package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * 快件信息
 */
data class ExpressInfo(
    /**
     * 运单号
     */
    @SerializedName("mail_no")
    val mailNo: String,
    /**
     * 物流状态
     */
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("status")
    val status: ExpressStatus,
    /**
     * 联系人
     */
    @SerializedName("contact_name")
    val contactName: String,
    /**
     * 联系人电话
     */
    @SerializedName("contact_phone")
    val contactPhone: String,
    /**
     * 省份
     */
    @SerializedName("province")
    val province: String,
    /**
     * 城市
     */
    @SerializedName("city")
    val city: String,
    /**
     * 区县
     */
    @SerializedName("district")
    val district: String,
    /**
     * 详细地址
     */
    @SerializedName("detail")
    val detail: String,
    /**
     * 快递公司
     */
    @SerializedName("logistics_provider")
    val logisticsProvider: String?,
    /**
     * 路由信息
     */
    @SerializedName("route_list")
    val routeList: List<SFRouteInfo>?
)
