/*
 * Holds the webview software-render flag parsed from JSON. A null value means the JSON did not set
 * it.
 */
package com.bytedance.pony.xspace.settings

import com.google.gson.annotations.SerializedName

/**
 *
 * @property useSoftwareRenderMode true：开启软绘。false：关闭软绘
 */
data class RenderSettingsData(
        @SerializedName("use_software_render_mode")
        val useSoftwareRenderMode: Boolean? = null
) {

    fun inSoftwareRenderMode() = useSoftwareRenderMode
}
