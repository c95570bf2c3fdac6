/*
 * Adjusts the evaluate widget to the visible video and forwards playback events to a
 * VideoEvaluateManagerV2 that this layer creates on first use. When rendering starts, the layer
 * posts a measurement that computes the blank side margin around the video and passes it to the
 * VideoEvaluateLayout, then asks the manager to fetch its data. Later progress, resume and stop
 * events go straight to the same manager.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.layer

import com.bytedance.edu.pony.lesson.video.R
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ResumeEvaluate
import com.bytedance.edu.pony.lesson.video.lightningv2.event.StopEvaluate
import com.bytedance.edu.pony.lesson.video.lightningv2.event.UpdateProgressBarInterval100
import com.bytedance.edu.pony.lesson.video.lightningv2.event.VideoRenderStart
import com.bytedance.edu.pony.lesson.video.lightningv2.layer.base.BaseLessonLayer
import com.bytedance.edu.pony.lesson.video.lightningv2.order.layerOrderEvaluate
import com.bytedance.edu.pony.lesson.video.utils.VideoEvaluateManagerV2
import com.bytedance.edu.pony.lesson.video.widgets.VideoEvaluateLayout
import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent
import kotlin.math.max

class LessonEvaluateLayer : BaseLessonLayer() {

    /**
     * Built lazily from lessonLayerHost, so the host must be usable by the time the first handled
     * event arrives.
     */
    private val videoEvaluateManager: VideoEvaluateManagerV2 by lazy {
        VideoEvaluateManagerV2(lessonLayerHost)
    }

    override fun getZOrder(): Int {
        return layerOrderEvaluate
    }

    override fun getLayoutResId() = R.layout.playerv2_layout_lesson_video_evaluate

    override fun initView() {}

    override fun processLayerEvent(event: BaseVideoLayerEvent): Boolean {
        when (event) {
            is VideoRenderStart -> {
                // The measurement runs on a later message-loop turn, while fetchData below runs at
                // once, so the data fetch starts before the margin is set.
                lessonLayerHost.post {
                    val videoRect = lessonLayerHost.videoDisplayRect
                    // An empty display rect would make the division below fail or give no useful
                    // width, so no margin is set in that case.
                    if(videoRect.width() > 0 && videoRect.height() > 0) {
                        // view的高 x 视频的宽 / 视频的高
                        val videoHeight = lessonLayerHost.getHeight() * videoRect.width() / videoRect.height()
                        // Half of the unused horizontal space, floored at 0; a 2000x900 host with
                        // a 1600x900 rect gives 900*1600/900 = 1600 and margin (2000-1600)/2 =
                        // 200, while a wider video would give a negative value that becomes 0.
                        val videoSafeWidth = max((lessonLayerHost.getWidth() - videoHeight) / 2, 0)
                        containerView?.findViewById<VideoEvaluateLayout>(R.id.evaluateLayout)!!.setSafeMargin(videoSafeWidth)
                    }
                }
                videoEvaluateManager.fetchData()
            }
            is UpdateProgressBarInterval100 -> {
                videoEvaluateManager.onProgressUpdate(event.progress)
            }
            is ResumeEvaluate -> {
                videoEvaluateManager.resume()
            }
            is StopEvaluate -> {
                videoEvaluateManager.stop()
            }
        }
        // Returns false for every event, including the four handled here.
        return false
    }
}
