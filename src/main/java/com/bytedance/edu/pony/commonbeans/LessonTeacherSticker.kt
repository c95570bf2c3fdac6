/*
 * Gson model of one teacher sticker in a lesson: the scene it is used in, its kind, and the files
 * that draw it.
 */
package com.bytedance.edu.pony.commonbeans

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * stickerResources is null when the JSON leaves out the list or sends null, so callers must check
 * it before iterating.
 */
@Keep
data class LessonTeacherSticker(

    // 贴纸使用场景
    @SerializedName("use_scene")
    val useScene: TeacherStickerUseSceneType,

    // 贴纸类型
    @SerializedName("sticker_type")
    val stickerType: TeacherStickerType,

    // 贴纸资源
    @SerializedName("sticker_resources")
    val stickerResources: List<TeacherStickerResource>?
)
