/*
 * Supplies a no-argument callback whose body does nothing when invoked.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.video

internal object SimpleLessonVideoWidgetOpenMapBlock1 : () -> Unit {
  override fun invoke() {
  }
}
