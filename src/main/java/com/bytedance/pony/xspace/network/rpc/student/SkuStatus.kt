/*
 * Names SKU states; Gson matches each entry by its serialized name, which always equals the
 * entry's IntEnum value.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class SkuStatus(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    Effective(1),

    @SerializedName("2")
    Deleted(2);

}
