/*
 * Keeps a small crash log in a private SharedPreferences file. printCrashLog stores a trimmed copy
 * of each crash JSON under its save time in milliseconds, getCrashLogs reads the stored strings
 * back without their keys, and clearAllLog empties the file. All three open the same preferences
 * name through the application context, so they see one shared store.
 */
package com.bytedance.pony.xspace.crash

import android.content.Context
import org.json.JSONObject

object CrashLogHelper {
    private const val CRASH_LOG_SP_NAME = "project_mode_crash_log"

    const val CRASH_DATA = "data"
    const val CRASH_TIME = "crash_time"

    fun printCrashLog(context: Context, jsonObject: JSONObject?) {
        try {
            if (jsonObject != null) {
                // 数据缩减
                val tmpJson = JSONObject()
                // JSONObject.get throws when a key is absent, so a crash object lacking crash_time
                // or data is dropped by the catch below and nothing is written.
                tmpJson.put(CRASH_TIME, jsonObject.get(CRASH_TIME))
                tmpJson.put(CRASH_DATA, jsonObject.get(CRASH_DATA))
                val logStr = tmpJson.toString()
                val sp = context.applicationContext.getSharedPreferences(
                    CRASH_LOG_SP_NAME,
                    Context.MODE_PRIVATE
                )
                // The key is the save time, so two logs saved in the same millisecond share a key
                // and the later one replaces the earlier.
                sp.edit().putString(System.currentTimeMillis().toString(), logStr).commit()
            }
        } catch (ignore: Throwable) {
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun getCrashLogs(context: Context): java.util.ArrayList<String> {
        val logList = java.util.ArrayList<String>()
        val sp = context.applicationContext.getSharedPreferences(
            CRASH_LOG_SP_NAME,
            Context.MODE_PRIVATE
        )
        val crashLogs = sp.all as Map<String, String?>
        val keys = crashLogs.keys
        for (key in keys) {
            val crashLog = crashLogs[key]
            if (crashLog != null) {
                logList.add(crashLog)
            }
        }
        return logList
    }

    fun clearAllLog(context: Context) {
        val sp = context.applicationContext.getSharedPreferences(
            CRASH_LOG_SP_NAME,
            Context.MODE_PRIVATE
        )
        sp.edit().clear().commit()
    }
}
