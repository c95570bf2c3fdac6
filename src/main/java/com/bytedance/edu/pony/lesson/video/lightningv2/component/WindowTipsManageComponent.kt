/*
 * Forwards window-tip data, video state changes and progress ticks from
 * UpdateProgressBarInterval1000 to a VideoWindowTipsManagerV2. The manager is built on first use
 * from the layer host. Every event returns false.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.component

import com.bytedance.edu.pony.lesson.video.lightningv2.MainLessonVideoLayout
import com.bytedance.edu.pony.lesson.video.lightningv2.event.SetWindowTips
import com.bytedance.edu.pony.lesson.video.lightningv2.event.UpdateProgressBarInterval1000
import com.bytedance.edu.pony.lesson.video.lightningv2.event.VideoStateChanged
import com.bytedance.edu.pony.lesson.video.lightningv2.layer.base.BaseLessonComponent
import com.bytedance.edu.pony.lesson.video.utils.VideoWindowTipsManagerV2
import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

class WindowTipsManageComponent : BaseLessonComponent() {

    /**
     * The default lazy mode is synchronized. The cast throws ClassCastException on the first event
     * access if lessonLayerHost is not a MainLessonVideoLayout.
     */
    private val videoWindowTipsManagerDelegate = lazy {
        val layout = lessonLayerHost as MainLessonVideoLayout
        VideoWindowTipsManagerV2(layout)
    }

    override fun init() {

    }

    override fun processLayerEvent(event: BaseVideoLayerEvent): Boolean {
        when(event) {
            is SetWindowTips -> {
                getVideoWindowTipsManager().setWindowTips(event.windowTips)
            }
            is VideoStateChanged -> {
                getVideoWindowTipsManager().onVideoStateChanged(event.videoState)
            }
            is UpdateProgressBarInterval1000 -> {
                // Only the slower 1000-interval progress event reaches the tips manager.
                getVideoWindowTipsManager().onProgressUpdate(event.progress)
            }
        }
        return false
    }

    private fun getVideoWindowTipsManager(): VideoWindowTipsManagerV2 {
        return videoWindowTipsManagerDelegate.value
    }
}
