/*
 * Carries a single Lottie switch; useSoftwareRenderMode() treats a missing (null) value as false.
 */
package com.bytedance.pony.xspace.settings

import com.google.gson.annotations.SerializedName

data class LottieSettingsData(
    /**
     * 是否使用macin-lotti 软件渲染模式
     */
    @SerializedName("use_software_render_mode")
    val useSoftwareRenderMode: Boolean? = null
) {
    fun useSoftwareRenderMode(): Boolean {
        return useSoftwareRenderMode == true
    }
}
