/*
 * Maps a JSON object with label_type and name keys to a LabelType, read through EnumIntSerializer,
 * and a String.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.LabelType
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class LabelName(
    @SerializedName("label_type")
    @JsonAdapter(EnumIntSerializer::class)
    val labelType: LabelType,

    @SerializedName("name")
    val name: String
) {

}
