/*
 * Gson model for the banner's display flag, kept from shrinking.
 */
package com.bytedance.edu.pony.main.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Banner(
    @SerializedName("display")
    val display: Boolean,
)
