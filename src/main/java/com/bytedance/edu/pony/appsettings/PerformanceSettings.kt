/*
 * Gson-mapped performance flags. Both are nullable, so a missing JSON field stays null.
 */
package com.bytedance.edu.pony.appsettings

import com.google.gson.annotations.SerializedName

data class PerformanceSettings(
    @SerializedName("remove_server_side_crash_plugin")
    val removeServerSideCrashPlugin: Boolean? = null,

    @SerializedName("enable_jato")
    val enableJato: Boolean? = null
)
