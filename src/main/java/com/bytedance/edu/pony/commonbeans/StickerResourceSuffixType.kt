/*
 * Turns the suffix_type code of a sticker file into a file kind.
 */
package com.bytedance.edu.pony.commonbeans

import com.google.gson.annotations.SerializedName

/**
 * Gson matches the code against each SerializedName string, and any code outside 0–2 comes back as
 * null rather than Unknown.
 */
enum class StickerResourceSuffixType {
    // 未知
    @SerializedName("0")
    Unknown,

    //png
    @SerializedName("1")
    Png,

    //zip
    @SerializedName("2")
    Zip
}
