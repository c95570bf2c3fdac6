/*
 * Gives lesson components typed access to the video layout that hosts them. Each getter casts
 * layerHost to LessonVideoLayout and reads through it on every access, so nothing is cached and
 * values follow the current host.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.layer.base

import android.content.Context
import androidx.activity.ComponentActivity
import com.bytedance.edu.pony.lesson.common.video.LessonVideoType
import com.bytedance.edu.pony.lesson.video.lightningv2.LessonVideoLayout
import com.bytedance.edu.pony.utils.findActivity
import com.bytedance.edu.pony.video.SimpleVideoView
import com.bytedance.edu.pony.video.layer.BaseComponent

abstract class BaseLessonComponent : BaseComponent() {

  val lessonLayerHost: LessonVideoLayout
    get() {
      // Throws ClassCastException if the component is attached to any other host type, and every
      // getter below goes through this cast.
      return (layerHost as LessonVideoLayout)
    }

  /**
   * Needs an attached LessonVideoLayout whose context leads to a ComponentActivity, or the cast
   * fails.
   */
  val activity: ComponentActivity
    get() {
      return context.findActivity() as ComponentActivity
    }

  val videoId: String
    get() {
      return lessonLayerHost.videoId
    }

  val videoType: LessonVideoType
    get() {
      return lessonLayerHost.videoType
    }

  val context: Context
    get() {
      return lessonLayerHost.context
    }

  val isActivityDestroyed: Boolean
    get() {
      return lessonLayerHost.isActivityDestroyed
    }

  val videoView: SimpleVideoView?
    get() {
      return lessonLayerHost.videoView
    }
}
