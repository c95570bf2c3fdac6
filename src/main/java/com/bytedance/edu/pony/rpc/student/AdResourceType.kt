/*
 * Lists the resource kinds used by AdResource.resourceType, with Int codes 0 to 3 through IntEnum.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.google.gson.annotations.SerializedName

enum class AdResourceType(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    Image(1),
    @SerializedName("2")
    Text(2),
    @SerializedName("3")
    Video(3),
    ;

}
