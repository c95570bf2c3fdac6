/*
 * Shows or hides a weak network hint from video state changes. The state is passed to
 * LessonWeakNetToastUtil, and its callback's boolean decides whether the hint is visible.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.layer

import android.view.View

import com.bytedance.edu.pony.lesson.video.R
import com.bytedance.edu.pony.lesson.video.lightningv2.event.VideoStateChanged
import com.bytedance.edu.pony.lesson.video.lightningv2.layer.base.BaseLessonLayer
import com.bytedance.edu.pony.lesson.video.lightningv2.order.layerOrderWeakNet
import com.bytedance.edu.pony.lesson.video.utils.LessonWeakNetToastUtil
import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent
import kotlinx.android.synthetic.main.playerv2_layout_lesson_video_weak_net.*

class LessonWeakNetLayer : BaseLessonLayer() {

    override fun getLayoutResId(): Int {
        return R.layout.playerv2_layout_lesson_video_weak_net
    }

    override fun getZOrder(): Int {
        return layerOrderWeakNet
    }

    override fun initView() {
    }

    override fun processLayerEvent(event: BaseVideoLayerEvent): Boolean {
        when(event) {
            is VideoStateChanged -> {
                // The callback receives true to show the hint and false to make it gone.
                LessonWeakNetToastUtil.handleVideoStatus(event.videoState) {
                    weakNetToastTV.visibility = if (it) View.VISIBLE else View.GONE
                }
            }
        }

        // Always returns false, even for handled VideoStateChanged events.
        return false
    }

}
