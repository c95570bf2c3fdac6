package com.bytedance.edu.pony.lesson.playerv2.vm

/**
 * Log tag for lesson player output.
 */
private const val TAG = "LESSON"
