/*
 * Watches the network while a lesson video plays and reports through the layer's simple alert
 * view. A LessonNetMonitor is created lazily. It starts each time rendering starts, using the
 * context, alert view and host, and it is destroyed on ReleaseAnything. Every event returns false.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.layer

import com.bytedance.edu.pony.lesson.video.R
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ReleaseAnything
import com.bytedance.edu.pony.lesson.video.lightningv2.event.VideoRenderStart
import com.bytedance.edu.pony.lesson.video.lightningv2.layer.base.BaseLessonLayer
import com.bytedance.edu.pony.lesson.video.lightningv2.order.layerOrderTransAlert
import com.bytedance.edu.pony.lesson.video.utils.LessonNetMonitor
import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent
import kotlinx.android.synthetic.main.playerv2_layout_lesson_video_trans_alert.*

class LessonTransAlertLayer : BaseLessonLayer() {

    // NONE mode skips synchronization, so the monitor is only built safely from one thread.
    private val lessonNetMonitorLazy = lazy(LazyThreadSafetyMode.NONE) { LessonNetMonitor() }

    override fun initView() {}

    override fun getLayoutResId(): Int = R.layout.playerv2_layout_lesson_video_trans_alert

    override fun getZOrder(): Int = layerOrderTransAlert

    override fun processLayerEvent(event: BaseVideoLayerEvent): Boolean {
        when (event) {
            is VideoRenderStart -> {
                lessonNetMonitor.start(context, simpleAlertView, lessonLayerHost)
            }
            is ReleaseAnything -> {
                // If no render ever started, this access first creates the monitor and then
                // destroys it.
                lessonNetMonitor.destroy()
            }
        }
        return false
    }

    private val lessonNetMonitor: LessonNetMonitor by lessonNetMonitorLazy

}
