/*
 * Holds a sticker's width, height and url, and only url has a default.
 */
package com.bytedance.edu.pony.homework.bean

data class Sticker (
    val width: Int,
    val height: Int,
    val url: String = ""
)
