/*
 * Manages the playback speed panel. When the user picks a speed, the new speed is recorded in
 * VideoSpeedManager and events go out that apply it, update the speed label, show a toast and
 * dismiss the brightness and volume overlays. ClickSpeedPanel attaches the host as the panel's
 * video widget and opens the panel, while any single or double tap on the video closes it. When
 * the panel reports a dismissal, ResumeEvaluate is emitted. The speed listener and dismiss
 * callback are installed only in initView, so that must run before speed choices can be acted on.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.layer

import com.bytedance.edu.pony.lesson.common.video.LessonVideoType
import com.bytedance.edu.pony.lesson.video.R
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ClickSpeedPanel
import com.bytedance.edu.pony.lesson.video.lightningv2.event.DismissBrightnessAndVolume
import com.bytedance.edu.pony.lesson.video.lightningv2.event.OnSpeedTextUpdate
import com.bytedance.edu.pony.lesson.video.lightningv2.event.OnVideoDoubleTap
import com.bytedance.edu.pony.lesson.video.lightningv2.event.OnVideoSingleTap
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ResumeEvaluate
import com.bytedance.edu.pony.lesson.video.lightningv2.event.SetDataSource
import com.bytedance.edu.pony.lesson.video.lightningv2.event.SetVideoSpeed
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ShowSpeedChangeToast
import com.bytedance.edu.pony.lesson.video.lightningv2.layer.base.BaseLessonLayer
import com.bytedance.edu.pony.lesson.video.lightningv2.order.layerOrderSpeedSelect
import com.bytedance.edu.pony.lesson.video.widgets.Speed
import com.bytedance.edu.pony.lesson.video.widgets.SpeedChangedListener
import com.bytedance.edu.pony.lesson.video.widgets.VideoSpeedManager
import com.bytedance.edu.pony.lesson.video.widgets.VideoSpeedSelectWidget
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.setWidth
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

class LessonSpeedSelectLayer : BaseLessonLayer() {
    override fun getLayoutResId(): Int {
        return R.layout.playerv2_layout_lesson_video_select_speed
    }

    override fun initView() {
        containerView!!.findViewById<VideoSpeedSelectWidget>(R.id.changeSpeedLayout)
            .setSpeedChangedListener(object : SpeedChangedListener{
                override fun onSpeedChanged(newSpeed: Speed) {
                    // Both values are kept in VideoSpeedManager rather than on this layer, so
                    // other code reading them sees the latest user choice.
                    VideoSpeedManager.hasChangedSpeed = true
                    VideoSpeedManager.currentShowSpeed = newSpeed
                    // The four events are sent in one call in this order; for example, a Speed
                    // whose speed field is 1.5 sends SetVideoSpeed(1.5) before the label update,
                    // toast and overlay dismissal.
                    notifyLayerEvent(SetVideoSpeed(newSpeed.speed),
                        OnSpeedTextUpdate(newSpeed),
                        ShowSpeedChangeToast(),
                        DismissBrightnessAndVolume()
                    )
                }

            })
        // Whenever the widget invokes onDismiss, ResumeEvaluate is sent.
        containerView!!.findViewById<VideoSpeedSelectWidget>(R.id.changeSpeedLayout)
            .onDismiss = {
                notifyLayerEvent(ResumeEvaluate())
            }
    }

    override fun getZOrder(): Int {
        return layerOrderSpeedSelect
    }
    override fun processLayerEvent(event: BaseVideoLayerEvent): Boolean {
        if(event is SetDataSource) {
            // Other video types keep the width and margin given by the layout.
            if(lessonLayerHost.videoType == LessonVideoType.Guess) {
                // Guess videos use a fixed-width panel, shifted out past the end edge by its own width
                val maxWidth = UiUtil.dp2px(130f)
                containerView!!.findViewById<VideoSpeedSelectWidget>(R.id.changeSpeedLayout)
                    .setWidth(maxWidth)
                containerView!!.findViewById<VideoSpeedSelectWidget>(R.id.changeSpeedLayout)
                    .margin(rightMargin = -maxWidth)
            }
        } else  if (event is ClickSpeedPanel){
            // The host is attached as the video widget before each show.
            containerView!!.findViewById<VideoSpeedSelectWidget>(R.id.changeSpeedLayout)
                .videoWidget = lessonLayerHost
            // Opening the panel needs no state beyond the video widget set just above.
            containerView!!.findViewById<VideoSpeedSelectWidget>(R.id.changeSpeedLayout)
                .show()
        } else if(event is OnVideoSingleTap || event is OnVideoDoubleTap) {
            // Any tap on the video calls dismiss() without checking whether the panel is currently
            // showing.
            containerView!!.findViewById<VideoSpeedSelectWidget>(R.id.changeSpeedLayout)
                .dismiss()
        }
        // No branch consumes its event; false is returned in every case.
        return false
    }

}
