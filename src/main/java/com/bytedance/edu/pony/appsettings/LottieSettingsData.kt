/*
 * Wraps the nullable use_software_render_mode flag. useSoftwareRenderMode() returns false when the
 * flag is null or false.
 */
package com.bytedance.edu.pony.appsettings

import com.google.gson.annotations.SerializedName

data class LottieSettingsData(
    @SerializedName("use_software_render_mode")
    val useSoftwareRenderMode: Boolean? = null
) {

    fun useSoftwareRenderMode(): Boolean {
        return useSoftwareRenderMode == true
    }
}
