/*
 * Formats a byte-per-second value as whole B/S, KB/S or MB/S, truncating, so 1536 gives 1KB/S.
 */
@file:JvmName("NetworkSpeedUtilsKt")

package com.bytedance.edu.pony.lesson.lessonplayer.utils

fun formatSpeed(speed: Long) = when {
    speed <= 0 -> "0B/S"
    speed < 1024 -> speed.toString() + "B/S"
    speed < 1024 * 1024 -> (speed / 1024).toString() + "KB/S"
    else -> (speed / 1024 / 1024).toString() + "MB/S"
}
