/*
 * Names element kinds. Unlike the int-coded enums, Gson maps these to lowercase strings.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.google.gson.annotations.SerializedName

enum class ElementType {

	@SerializedName(
		"video")
	Video,

	@SerializedName(
		"component")
	Component,

	@SerializedName(
		"effect")
	Effect,

	@SerializedName(
		"image")
	Image
}
