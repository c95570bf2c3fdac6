/*
 * Sticker resource file suffix as an IntEnum; each Gson serialized name repeats the constant's
 * number, so Zip maps to "2".
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class StickerResourceSuffixType(override val value: Int) : IntEnum {
    /**
     * unknown
     */
    @SerializedName("0")
    Unknown(0),

    /**
     * png
     */
    @SerializedName("1")
    Png(1),

    /**
     * zip
     */
    @SerializedName("2")
    Zip(2),

}
