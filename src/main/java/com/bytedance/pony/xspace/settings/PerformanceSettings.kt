package com.bytedance.pony.xspace.settings

import com.google.gson.annotations.SerializedName

/**
 * 性能优化相关 settings
 *
 * @property removeServerSideCrashPlugin 移除服务端崩溃插件
 * @property enableJato 启用 Jato
 */
data class PerformanceSettings(
        @SerializedName("remove_server_side_crash_plugin")
        val removeServerSideCrashPlugin: Boolean? = null,
        @SerializedName("enable_jato")
        val enableJato: Boolean? = null
)
