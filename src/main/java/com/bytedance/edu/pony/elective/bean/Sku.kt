package com.bytedance.edu.pony.elective.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 商品块：商品、课程及展示信息
 *
 * sku
 * course
 * exhibit_item
 */
@Keep
data class Sku (

	@SerializedName("sku")
	val sku : SkuDetail = SkuDetail(),
	@SerializedName("course")
	val course : BaseCourse = BaseCourse(),
	@SerializedName("exhibit_item")
	val exhibitItem : ExhibitItem? = null
)
