/*
 * Gives layers the same host-forwarding accessors as the component base. Each read casts layerHost
 * to LessonVideoLayout and delegates, and there is no videoType accessor here.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.layer.base

import android.content.Context
import androidx.activity.ComponentActivity
import com.bytedance.edu.pony.lesson.video.lightningv2.LessonVideoLayout
import com.bytedance.edu.pony.utils.findActivity
import com.bytedance.edu.pony.video.SimpleVideoView
import com.bytedance.edu.pony.video.layer.BaseLayer

abstract class BaseLessonLayer : BaseLayer() {

  val lessonLayerHost: LessonVideoLayout
    get() {
      // Fails with ClassCastException when the layer is hosted elsewhere, and every getter below
      // depends on this cast.
      return layerHost as LessonVideoLayout
    }

  val activity: ComponentActivity
    get() {
      return context.findActivity() as ComponentActivity
    }

  val videoId: String
    get() {
      return lessonLayerHost.videoId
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
