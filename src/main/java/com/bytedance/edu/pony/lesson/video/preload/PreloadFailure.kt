/*
 * Exception carrying the video ids whose fetch failed, along with a message.
 */
package com.bytedance.edu.pony.lesson.video.preload

class PreloadFailure(val preloadList: List<String>, val msg: String) : Exception(msg)
