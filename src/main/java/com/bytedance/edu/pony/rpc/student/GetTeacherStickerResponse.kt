/*
 * Reply that splits one teacher's stickers into a positive list and a negative list, each bound to
 * its own JSON key, with the status info alongside; neither list is nullable in Kotlin.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class GetTeacherStickerResponse(
    @SerializedName("positive_teacher_stickers")
    val positiveTeacherStickers: MutableList<TeacherSticker>,
    @SerializedName("negative_teacher_stickers")
    val negativeTeacherStickers: MutableList<TeacherSticker>,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
