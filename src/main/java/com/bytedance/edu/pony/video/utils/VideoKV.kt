/*
 * Declares two preference key names and a KevaSharedPreferences store named video_config, created
 * from the application context on first access.
 */
package com.bytedance.edu.pony.video.utils

import android.content.Context
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.edu.pony.utils.keva.KevaSharedPreferences

const val KEY_IS_SHOW_VIDEO_LOG = "key_is_show_video_log"

const val KEY_IS_SHOW_DEBUG_TOOLS = "key_is_show_debug_tools"

val videoConfigKV: KevaSharedPreferences by lazy {
    KevaSharedPreferences(AppUtilsCenter.getApplication() as Context, "video_config")
}
