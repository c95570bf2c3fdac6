package com.bytedance.edu.pony.elective.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
sku_id
sku_name（标题）
product_id（商品id）
origin_price（原价）
current_price（现价）
product_type（商品类型）
sales_volume（销量）
 */
@Keep
data class SkuDetail (

	@SerializedName("current_price")
	val currentPrice : Long = 0L,
	@SerializedName("origin_price")
	val originPrice : Long = 0L,
	@SerializedName("product_id")
	val productId : Long = 0L,
	@SerializedName("product_type")
	val productType : Int = 0,
	@SerializedName("sales_volume")
	val salesVolume : Long = 0L,
	@SerializedName("sku_id")
	val skuId : String = "",
	@SerializedName("sku_name")
	val skuName : String = ""
)
