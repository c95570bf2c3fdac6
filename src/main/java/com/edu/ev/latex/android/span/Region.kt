/*
 * A rectangle read as strings under the JSON names height, width, x and y. Its Int pixel fields
 * start at 0 and are mutable.
 */
package com.edu.ev.latex.android.span

import com.google.gson.annotations.SerializedName

data class Region constructor(
    @SerializedName("height")
    val height: String,
    @SerializedName("width")
    val width: String,
    @SerializedName("x")
    val x: String,
    @SerializedName("y")
    val y: String
) {
    var xInPx: Int = 0
    var yInPx: Int = 0
    var widthInPx: Int = 0
    var heightInPx: Int = 0
}
