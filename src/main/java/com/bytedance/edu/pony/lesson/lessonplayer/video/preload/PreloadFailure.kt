/*
 * Exception carrying the requested video ids and the failure message.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.video.preload

class PreloadFailure(
    val preloadList: List<String>, val msg: String
) : Exception(msg)
