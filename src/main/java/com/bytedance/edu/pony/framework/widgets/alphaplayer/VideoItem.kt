/*
 * Holds one video entry's layout metadata as Gson reads it. Short JSON keys such as "v", "f", "w"
 * and "h" map onto longer property names, while path, align and rgbFrame use their own names as
 * keys.
 */
package com.bytedance.edu.pony.framework.widgets.alphaplayer

import com.google.gson.annotations.SerializedName

data class VideoItem(
    val path: String,
    val align: Int?,
    @SerializedName("v")
    val version: Int?,
    @SerializedName("f")
    val totalFrame: Int?,
    @SerializedName("w")
    val actualWidth: Int?,
    @SerializedName("h")
    val actualHeight: Int?,
    @SerializedName("videoW")
    val videoWidth: Int?,
    @SerializedName("videoH")
    val videoHeight: Int?,
    @SerializedName("aFrame")
    val alphaFrame: List<Int>?=null,
    val rgbFrame: List<Int>?=null
) {
    /**
     * Two items are equal only when all ten properties match. The frame lists compare element by
     * element, so separately parsed lists holding the same values count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoItem) return false

        if (path != other.path) return false
        if (align != other.align) return false
        if (version != other.version) return false
        if (totalFrame != other.totalFrame) return false
        if (actualWidth != other.actualWidth) return false
        if (actualHeight != other.actualHeight) return false
        if (videoWidth != other.videoWidth) return false
        if (videoHeight != other.videoHeight) return false
        if (alphaFrame != other.alphaFrame) return false
        if (rgbFrame != other.rgbFrame) return false

        return true
    }

    /**
     * Folds in each property by multiplying by 31, with a null number or list adding 0. For
     * example, an item whose other nine properties are all null hashes to path.hashCode() times 31
     * nine times, wrapping on Int overflow.
     */
    override fun hashCode(): Int {
        var result = path.hashCode()
        result = 31 * result + (align ?: 0)
        result = 31 * result + (version ?: 0)
        result = 31 * result + (totalFrame ?: 0)
        result = 31 * result + (actualWidth ?: 0)
        result = 31 * result + (actualHeight ?: 0)
        result = 31 * result + (videoWidth ?: 0)
        result = 31 * result + (videoHeight ?: 0)
        result = 31 * result + (alphaFrame?.hashCode() ?: 0)
        result = 31 * result + (rgbFrame?.hashCode() ?: 0)
        return result
    }
}
