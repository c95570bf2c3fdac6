/*
 * Lists the collection request types. Gson matches the JSON values 0, 1 and 2 to these constants,
 * and value holds the matching int.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class CollectionGetType(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    GetDictionaryAndFiltrate(1),
    @SerializedName("2")
    GetCollections(2)
}
