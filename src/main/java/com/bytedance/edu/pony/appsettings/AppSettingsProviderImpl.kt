/*
 * Supplies the settings framework with its configuration. getConfig wires in
 * AppSettingsRequestImpl as the request service, reports whether the current process is the main
 * one, turns reflection off and backs the framework's preferences with KevaSharedPreferences.
 * getLazyConfig supplies the app's update version code as a string.
 */
package com.bytedance.edu.pony.appsettings

import com.bytedance.edu.pony.framework.utils.ProcessUtil
import com.bytedance.edu.pony.utils.AppContext
import com.bytedance.edu.pony.utils.keva.KevaSharedPreferences
import com.bytedance.news.common.settings.SettingsConfig
import com.bytedance.news.common.settings.SettingsConfigProvider
import com.bytedance.news.common.settings.SettingsLazyConfig
import com.bytedance.news.common.settings.api.SharedPreferencesService

class AppSettingsProviderImpl : SettingsConfigProvider {
    override fun getConfig(): SettingsConfig {
        val context = AppContext.getApplicationContext()
        return SettingsConfig.Builder()
                .context(context)
                .requestService(AppSettingsRequestImpl())
                .isMainProcess(ProcessUtil.isInMainProcess(context))
                .useReflect(false)
                .sharePreferencesService(SharedPreferencesService { context, name, mode ->
                    KevaSharedPreferences(context, name, mode)
                })
                .build()
    }

    override fun getLazyConfig(): SettingsLazyConfig {
        return SettingsLazyConfig.Builder()
                .updateVersionCode(AppContext.getUpdateVersionCode(AppContext.getApplicationContext())
                        .toString())
                .build()
    }
}
