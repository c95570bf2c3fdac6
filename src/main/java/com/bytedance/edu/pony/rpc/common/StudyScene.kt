/*
 * Lists the study scenes, each carrying the same number as its serialized name.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class StudyScene(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    Preview(1),
    @SerializedName("2")
    Sync(2)
}
