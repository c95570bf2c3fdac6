/*
 * Wraps one Image under the JSON key sticker, so the nested object's shape is whatever the Image
 * type maps.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.Image
import com.google.gson.annotations.SerializedName

/**
@Description  老师贴纸
 */
data class TeacherSticker @JvmOverloads constructor(
    @field:SerializedName("sticker")
    val sticker: Image
) {
    companion object {
        @JvmField
        var changeQuickRedirect:com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    }
}
