package com.bytedance.edu.pony.order.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * sku逻辑 共用字段
 *
 */
@Keep
data class BaseSku(
    /**
     * 当前价格
     */
    @SerializedName("current_price")
    val currentPrice: Int = 0,
    /**
     * 原价
     */
    @SerializedName("origin_price")
    val originPrice: Int = 0,
    /**
     * 商品id
     */
    @SerializedName("product_id")
    val productId: Long = 0,
    /**
     * 商品类型
     */
    @SerializedName("product_type")
    val productType: Int = 0,
    /**
     * 销量
     */
    @SerializedName("sales_volume")
    val salesVolume: Int = 0,
    /**
     * skuId
     */
    @SerializedName("sku_id")
    val skuId: String = "",
    /**
     * sku名称
     */
    @SerializedName("sku_name")
    val skuName: String = ""
)
