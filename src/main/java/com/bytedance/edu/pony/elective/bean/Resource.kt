/*
 * Pairs a numeric resource type with its url, read from snake_case JSON keys.
 */
package com.bytedance.edu.pony.elective.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Resource (

	@SerializedName("resource_type")
	val resourceType : Int = 0,
	@SerializedName("url")
	val url : String = ""
)
