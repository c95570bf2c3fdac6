/*
 * Gives the settings library its configuration: the application context, AppSettingsRequestImpl as
 * the fetcher, whether this is the main process, and a preferences service. getLazyConfig adds the
 * app's update version code, turned into a string.
 */
package com.bytedance.pony.xspace.settings

import android.content.Context
import android.content.SharedPreferences
import com.bytedance.edu.pony.utils.AppContext
import com.bytedance.edu.pony.utils.ProcessUtil
import com.bytedance.edu.pony.utils.keva.KevaSharedPreferences
import com.bytedance.news.common.settings.SettingsConfig
import com.bytedance.news.common.settings.SettingsConfigProvider
import com.bytedance.news.common.settings.SettingsLazyConfig
import com.bytedance.news.common.settings.api.SharedPreferencesService

class AppSettingsProviderImpl : SettingsConfigProvider {
    override fun getConfig(): SettingsConfig {
        val context = AppContext.applicationContext
        return SettingsConfig.Builder()
            .context(context)
            .requestService(AppSettingsRequestImpl())
            .isMainProcess(ProcessUtil.isInMainProcess(context))
            .useReflect(false)
            .sharePreferencesService(object : SharedPreferencesService {
                override fun getSharedPreferences(
                    context: Context,
                    name: String,
                    mode: Int
                ): SharedPreferences {
                    // Every preferences file the library asks for, whatever its name and mode, is
                    // served by a KevaSharedPreferences instance.
                    return KevaSharedPreferences(context, name, mode)
                }
            })
            .build()
    }

    override fun getLazyConfig(): SettingsLazyConfig {
        return SettingsLazyConfig.Builder()
            .updateVersionCode(AppContext.getUpdateVersionCode(AppContext.applicationContext).toString())
            .build()
    }
}
