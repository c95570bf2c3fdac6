/*
 * Lists container entry kinds with integer codes. Gson maps the token "202" to RapidMode through
 * SerializedName, while ContainerEntryData parcels a constant by its name.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class ContainerEntryType(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("101")
    ManualConfig(101),

    @SerializedName("102")
    ExtraConfig(102),

    @SerializedName("201")
    NormalMode(201),

    @SerializedName("202")
    RapidMode(202),

    @SerializedName("203")
    ShootMode(203);

}
