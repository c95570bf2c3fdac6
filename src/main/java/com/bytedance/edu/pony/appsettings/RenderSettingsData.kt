/*
 * Holds the parsed render flag; when the JSON lacks use_software_render_mode, both the property
 * and inSoftwareRenderMode() stay null.
 */
package com.bytedance.edu.pony.appsettings

import com.google.gson.annotations.SerializedName

data class RenderSettingsData(@SerializedName("use_software_render_mode")
                                  val useSoftwareRenderMode: Boolean? = null) {
    fun inSoftwareRenderMode(): Boolean? {
        return useSoftwareRenderMode
    }
}
