/*
 * Request body that records a student's satisfaction with one lesson; the kind goes through
 * EnumIntSerializer.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.SatisfactionKind
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * satisfactionData and lookBack default to null, so callers may leave them out; a default Gson
 * instance skips null properties when it serializes.
 */
data class CreateStudentSatisfactionDataRequest(
    @SerializedName("satisfaction_kind")
    @JsonAdapter(EnumIntSerializer::class)
    val satisfactionKind: SatisfactionKind,
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName("satisfaction_data")
    val satisfactionData: String? = null,
    @SerializedName("look_back")
    val lookBack: Boolean? = null
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
