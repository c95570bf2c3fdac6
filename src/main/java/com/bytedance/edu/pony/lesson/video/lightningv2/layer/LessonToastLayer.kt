/*
 * Drives one shared toast widget from seek, speed-change and dismissal events. A seek toast shows
 * forward or backward according to the event's flag. A seek dismissal is ignored unless a seek
 * toast is the one showing, while a forced dismissal hides whatever toast is up. Every event
 * returns false.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.layer

import com.bytedance.edu.pony.lesson.video.R
import com.bytedance.edu.pony.lesson.video.lightningv2.event.DismissQuicklySeekToast
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ForceDismissVideoToast
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ShowQuicklySeekToast
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ShowSpeedChangeToast
import com.bytedance.edu.pony.lesson.video.lightningv2.layer.base.BaseLessonLayer
import com.bytedance.edu.pony.lesson.video.lightningv2.order.layerOrderToast
import com.bytedance.edu.pony.lesson.video.widgets.ToastType
import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent
import kotlinx.android.synthetic.main.playerv2_layout_lesson_video_toast.*

class LessonToastLayer : BaseLessonLayer() {

    override fun getLayoutResId(): Int {
        return R.layout.playerv2_layout_lesson_video_toast
    }

    override fun getZOrder(): Int {
        return layerOrderToast
    }

    override fun initView() {

    }

    override fun processLayerEvent(event: BaseVideoLayerEvent): Boolean {
        when(event) {
            is ForceDismissVideoToast -> {
                videoToastWidget.dismiss()
            }
            is ShowQuicklySeekToast -> {
                videoToastWidget.show(if (event.isForward) ToastType.QuicklyForward else ToastType.QuicklyBackward)
            }
            is DismissQuicklySeekToast -> {
                // Example: a backward seek toast is replaced by a speed-change toast, then
                // DismissQuicklySeekToast arrives. The type is SpeedChange, so that toast stays.
                if (videoToastWidget.toastType == ToastType.QuicklyForward
                    || videoToastWidget.toastType == ToastType.QuicklyBackward) {
                    videoToastWidget.dismiss()
                }
            }
            is ShowSpeedChangeToast -> {
                videoToastWidget.show(ToastType.SpeedChange)
            }
        }
        // The result is false for every event, handled or not.
        return false
    }

}
