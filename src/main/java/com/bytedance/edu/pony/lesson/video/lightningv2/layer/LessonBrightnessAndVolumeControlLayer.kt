/*
 * Shows the custom brightness and volume widget when a ShowBrightnessAndVolume event arrives, and
 * force-dismisses it on DismissBrightnessAndVolume. The layer inflates its own layout and stacks
 * at layerOrderBrightnessAndVolume.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.layer

import com.bytedance.edu.pony.lesson.video.R
import com.bytedance.edu.pony.lesson.video.lightningv2.event.DismissBrightnessAndVolume
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ShowBrightnessAndVolume
import com.bytedance.edu.pony.lesson.video.lightningv2.layer.base.BaseLessonLayer
import com.bytedance.edu.pony.lesson.video.lightningv2.order.layerOrderBrightnessAndVolume
import com.bytedance.edu.pony.lesson.video.widgets.CustomBrightnessAndVolumeWidget
import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

class LessonBrightnessAndVolumeControlLayer : BaseLessonLayer() {

    override fun getLayoutResId() =
        R.layout.playerv2_layout_lesson_video_brightness_and_volume_controller

    override fun initView() {

    }

    override fun getZOrder(): Int {
        return layerOrderBrightnessAndVolume
    }

    override fun processLayerEvent(event: BaseVideoLayerEvent): Boolean {
        if (event is ShowBrightnessAndVolume) {
            // The widget is looked up in the inflated container on each event, so containerView
            // must be non-null by the time events arrive. The event's systemControlType and
            // progress are passed to show() unchanged.
            containerView!!.findViewById<CustomBrightnessAndVolumeWidget>(R.id.systemBrightnessVolumeWidget)
                .show(event.systemControlType, event.progress)
        } else if (event is DismissBrightnessAndVolume) {
            containerView!!.findViewById<CustomBrightnessAndVolumeWidget>(R.id.systemBrightnessVolumeWidget)
                .forceDismiss()
        }
        // Returns false for every event, whether the layer acted on it or not.
        return false
    }

}
