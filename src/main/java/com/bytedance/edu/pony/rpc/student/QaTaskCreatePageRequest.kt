/*
 * Request body for the task-creation page, carrying only an optional source type that defaults to
 * null when constructed in Kotlin.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class QaTaskCreatePageRequest (
        @SerializedName("source_type")
        @JsonAdapter(EnumIntSerializer::class)
        val sourceType:QaSourceType? = null//来源
) {
    companion object {
        @JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
