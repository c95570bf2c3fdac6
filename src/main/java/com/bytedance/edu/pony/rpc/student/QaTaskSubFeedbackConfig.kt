/*
 * Pairs a sub-feedback type with its display name; the JsonAdapter annotation has
 * EnumIntSerializer handle the type field.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class QaTaskSubFeedbackConfig(@SerializedName("type")
                                   @JsonAdapter(EnumIntSerializer::class) val type: QaTaskSubFeedbackType,
                                   @SerializedName("name") val name: String)
