/*
 * Lists delivery kinds with int codes 0 to 3. Gson matches each constant by its serialized name,
 * and value exposes the same code through IntEnum.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class DeliverType(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    Free(1),
    @SerializedName("2")
    Charge(2),
    @SerializedName("3")
    Customized(3),
}
