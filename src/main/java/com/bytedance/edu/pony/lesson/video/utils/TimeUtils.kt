/*
 * Converts milliseconds to whole seconds by truncating, so 1999 gives 1.
 */
package com.bytedance.edu.pony.lesson.video.utils

fun Long.toSeconds(): Int {
  return (this / 1000).toInt()
}
