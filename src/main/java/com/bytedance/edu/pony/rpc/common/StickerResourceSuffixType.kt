/*
 * Sticker resource file type: Png marks static stickers, Zip animated frame-sequence ones.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class StickerResourceSuffixType(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    //静态表情
    @SerializedName("1")
    Png(1),

    //动态表情（序列帧）
    @SerializedName("2")
    Zip(2);
}
