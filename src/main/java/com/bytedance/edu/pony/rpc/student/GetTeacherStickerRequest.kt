/*
 * Request for one teacher's stickers, sending teacherId as the required JSON field teacher_id with
 * no default.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class GetTeacherStickerRequest(
    @SerializedName("teacher_id")
    val teacherId: Long
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
