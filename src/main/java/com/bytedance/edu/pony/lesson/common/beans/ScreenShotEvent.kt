package com.bytedance.edu.pony.lesson.common.beans

/**
 * 系统截屏事件，由 ScreenShotListener 经 MessageBus 发出，携带截屏图片的文件路径
 */
data class ScreenShotEvent(val filePath: String)
