/*
 * Formats bytes per second into truncated B/S, KB/S or MB/S units; for example, 1536 gives 1KB/S.
 */
@file:JvmName("NetworkSpeedUtilsKt")

package com.bytedance.edu.pony.lesson.video.utils

fun formatSpeed(speed: Long): String {
  return if (speed <= 0) {
    "0B/S"
  } else if (speed < 1024) {
    "${speed}B/S"
  } else if (speed < 1024 * 1024) {
    "${speed / 1024}KB/S"
  } else {
    "${speed / 1024 / 1024}MB/S"
  }
}
