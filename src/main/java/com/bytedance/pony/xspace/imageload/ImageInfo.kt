/*
 * Image record whose Gson names map the JSON keys FileName, ImageUri, ImageWidth and ImageHeight
 * onto these properties.
 */
package com.bytedance.pony.xspace.imageload

import com.google.gson.annotations.SerializedName

data class ImageInfo(
    @SerializedName("FileName")
    val fileName:String="",
    @SerializedName("ImageUri")
    val imageUri:String="",
    @SerializedName("ImageWidth")
    val width:Int=0,
    @SerializedName("ImageHeight")
    val height:Int=0
    ) {

}
