package com.bytedance.edu.pony.lesson.lessonplayer.vm

private const val TAG = "LESSON"
