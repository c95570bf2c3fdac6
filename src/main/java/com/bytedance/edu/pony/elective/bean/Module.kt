package com.bytedance.edu.pony.elective.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 模块（商品列表）
 *
 * key
 * name
 * sku_blocks
 */
@Keep
data class Module (

	@SerializedName("key")
	val key : String = "",
	@SerializedName("name")
	val name : String = "",
	@SerializedName("sku_blocks")
	val skus : List<Sku> = emptyList()
)
