/*
 * Treats the string as a file path, reads the whole file and parses it with Gson into an
 * AlphaConfigModel. Any exception while opening, reading or parsing is logged and yields null, and
 * an empty file also gives null because Gson returns null for empty input.
 */
package com.bytedance.pony.xspace.widgets.alphaplayer

import com.google.gson.Gson
import com.ss.android.agilelogger.ALog
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.InputStreamReader

fun String.toAlphaConfigModel(): AlphaConfigModel? {
    var fileInputStream: FileInputStream? = null
    var buffInputStream: BufferedReader? = null

    var result: AlphaConfigModel? = null
    try {
        fileInputStream = FileInputStream(this)
        buffInputStream = BufferedReader(InputStreamReader(fileInputStream))
        val str = buffInputStream.readText()
        if (str != null) {
            result = Gson().fromJson(str, AlphaConfigModel::class.java)
        }
    } catch (e: Exception) {
        ALog.e("toAlphaConfigModel", e.message)
    } finally {
        fileInputStream?.close()
        buffInputStream?.close()
    }

    return result
}
