/*
 * Describes a teacher sticker as three parts: where it is used, what kind it is, and the list of
 * resources under "sticker_resources".
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class LessonTeacherSticker(@JsonAdapter(EnumIntSerializer::class)
                                @SerializedName("use_scene")
                                val useScene: TeacherStickerUseSceneType,
                                @JsonAdapter(EnumIntSerializer::class)
                                @SerializedName("sticker_type")
                                val stickerType: TeacherStickerType,
                                @SerializedName("sticker_resources")
                                val stickerResources: List<TeacherStickerResource>)
{
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
