/*
 * Reads the whole file at the receiver path as text and parses it as JSON into an
 * AlphaConfigModel. Any exception while opening, reading or parsing is logged and turns into a
 * null result.
 */
@file:JvmName("AlphaPlayerKt")

package com.bytedance.edu.pony.framework.widgets.alphaplayer

import com.bytedance.em.lib.extensions.utils.JsonUtils
import com.ss.android.agilelogger.ALog

import java.io.BufferedReader
import java.io.FileInputStream
import java.io.InputStreamReader

fun String.toAlphaConfigModel(): AlphaConfigModel? {
    var fileInputStream: FileInputStream? = null
    var reader: BufferedReader? = null
    try {
        fileInputStream = FileInputStream(this)
        reader = BufferedReader(InputStreamReader(fileInputStream))
        val result = reader.readText()
        return JsonUtils.parse(result, AlphaConfigModel::class.java)
    } catch (e: Exception) {
        ALog.e("toAlphaConfigModel", e.message)
    } finally {
        // Both are closed whether parsing succeeded or threw, and either may still be null if the
        // file could not be opened.
        fileInputStream?.close()
        reader?.close()
    }
    // Reached only after a caught exception, because the try block returns directly.
    return null
}
