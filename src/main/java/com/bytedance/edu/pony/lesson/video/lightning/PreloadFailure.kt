/*
 * Exception that carries the video references whose request failed, plus a message.
 */
package com.bytedance.edu.pony.lesson.video.lightning

class PreloadFailure(val preloadList: List<String>, val msg: String): Exception(msg)
