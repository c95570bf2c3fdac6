/*
 * Describes one question by qtype, material id and URL, read from JSON.
 */
package com.bytedance.edu.pony.lesson.tinderqa

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class TinderQuestion(
	val qtype: Int,
	@SerializedName("material_id")
	val materialId: Long,
	val url: String
)
