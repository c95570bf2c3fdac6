/*
 * Image size and url, read from JSON keys matching the property names.
 */
package com.bytedance.edu.pony.elective.bean

import androidx.annotation.Keep

@Keep
data class Image (

	val width : Int = 0,
	val height : Int = 0,
	val url : String = ""
)
