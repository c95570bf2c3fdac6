package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.Image
import com.google.gson.annotations.SerializedName

/**
 * The JSON key stays pic even if the property is renamed.
 */
data class BaseExhibitItem(
@SerializedName("pic") val pic :Image, //图片
)
