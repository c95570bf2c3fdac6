/*
 * Names the kinds of collected item, namely tips, image example sentences and personal
 * collections, with 0 as unknown. Each serialized name repeats its value.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class CollectionType(override val value: Int) : IntEnum {
    /**
     * unknown
     */
    @SerializedName("0")
    Unknown(0),

    /**
     * 小tips
     */
    @SerializedName("1")
    Tip(1),

    /**
     * 图片例句收藏
     */
    @SerializedName("2")
    ImageExp(2),

    /**
     * 私人收藏
     */
    @SerializedName("3")
    Personal(3),
}
