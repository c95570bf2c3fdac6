/*
 * Shows and hides the stall indicator and the download-speed text in the loading layout. A stall
 * event makes the layout visible and restarts the Lottie animation from its first frame. A hide
 * event makes the layout gone and pauses the animation. Both paths first check the current
 * visibility, so repeated events of the same kind leave the view as it is. Speed updates write the
 * formatted text whether or not the layout is showing.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.layer

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.edu.pony.lesson.video.R
import com.bytedance.edu.pony.lesson.video.lightningv2.event.HideLoading
import com.bytedance.edu.pony.lesson.video.lightningv2.event.HideVideoStalled
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ShowLoading
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ShowVideoStalled
import com.bytedance.edu.pony.lesson.video.lightningv2.event.UpdateDownloadSpeedText
import com.bytedance.edu.pony.lesson.video.lightningv2.layer.base.BaseLessonLayer
import com.bytedance.edu.pony.lesson.video.lightningv2.order.layerOrderLoading
import com.bytedance.edu.pony.lesson.video.utils.formatSpeed
import com.bytedance.edu.pony.utils.gone
import com.bytedance.edu.pony.utils.visible
import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent
import com.bytedance.pony.xspace.widgets.PonyLottieAnimationView

class LessonLoadingLayer : BaseLessonLayer() {

    override fun getLayoutResId() = R.layout.playerv2_layout_lesson_video_loading
    override fun initView() {}

    override fun getZOrder(): Int {
        return layerOrderLoading
    }

    override fun processLayerEvent(event: BaseVideoLayerEvent): Boolean {
        when (event) {
            is ShowVideoStalled -> {
                // If the layout is already visible, a repeated stall event is skipped, so the
                // running animation is not reset.
                val isShow = containerView?.findViewById<LinearLayout>(R.id.videoLoadingLayout)!!.visibility == View.VISIBLE
                if (!isShow) {
                    containerView?.findViewById<LinearLayout>(R.id.videoLoadingLayout)!!.visible()
                    containerView?.findViewById<PonyLottieAnimationView>(R.id.loadingLottie)!!.apply {
                        // The progress is reset to 0, so each new stall plays the animation from
                        // its start rather than from where the last pause left it.
                        this.progress = 0f
                        this.playAnimation()
                    }
                }
            }
            is UpdateDownloadSpeedText -> {
                // The text is updated even while the layout is gone, so the last speed is already
                // shown when the layout appears.
                containerView?.findViewById<TextView>(R.id.videoDownloadTV)!!.text = formatSpeed(event.speed)
            }
            is ShowLoading, is HideLoading, is HideVideoStalled -> {
                // All three events take this path; if the layout is already hidden, nothing
                // changes.
                val isShow = containerView?.findViewById<LinearLayout>(R.id.videoLoadingLayout)!!.visibility == View.VISIBLE
                if (isShow) {
                    containerView?.findViewById<LinearLayout>(R.id.videoLoadingLayout)!!.gone()
                    // The animation is paused rather than reset; the next stall event sets its
                    // progress back to 0 before playing.
                    containerView?.findViewById<PonyLottieAnimationView>(R.id.loadingLottie)!!.pauseAnimation()
                }
            }
        }
        // Returns false for every event, including the ones handled here.
        return false
    }
}
