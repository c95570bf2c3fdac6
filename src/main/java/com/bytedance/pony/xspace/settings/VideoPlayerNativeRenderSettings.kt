/*
 * Declares the settings entry kept under one storage key, plus three top-level readers that fetch
 * it through SettingsManager.obtain and ask the matching flag.
 */
package com.bytedance.pony.xspace.settings

import com.bytedance.news.common.settings.SettingsManager
import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings

@Settings(storageKey = "android_player_use_native_render")
@JvmSuppressWildcards
interface VideoPlayerNativeRenderSettings: ISettings {

    val videoPlayerNativeRender: VideoPlayerNativeRender?
}

fun isUseNativeRenderType():Boolean {
    return SettingsManager.obtain(VideoPlayerNativeRenderSettings::class.java)
        .videoPlayerNativeRender?.isNativeRenderEnabled() ?: false
}
@JvmName("isVideoLogEnable")
fun isVideoLogEnable():Boolean {
    return SettingsManager.obtain(VideoPlayerNativeRenderSettings::class.java)
        .videoPlayerNativeRender?.isVideoLogEnable() ?: false
}

/**
 * Unlike the other two readers, this falls back to true only when the whole object is null; an
 * object whose alpha field is null still gives false.
 */
fun enableAlphaPlayer(): Boolean {
    return SettingsManager.obtain(VideoPlayerNativeRenderSettings::class.java)
        .videoPlayerNativeRender?.enableAlphaPlayer() ?: true
}
