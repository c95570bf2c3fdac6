/*
 * Gson request body holding one grade under the key "grade", converted by EnumIntSerializer
 * instead of Gson's default enum handling.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.Grade
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class TabSelectionRequest(
    @JsonAdapter(EnumIntSerializer::class) @SerializedName("grade") val grade: Grade
)
