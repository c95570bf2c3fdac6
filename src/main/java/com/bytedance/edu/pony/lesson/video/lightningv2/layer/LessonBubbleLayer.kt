/*
 * Drives the unlock bubble widget from layer events and reports the bubble's visibility to other
 * layers. initView sets the widget's visibility listener, which sends SetVideoTimeAlpha(0f) while
 * the bubble is shown and 1f when it is hidden. Later events hide the bubble for some video types
 * when a data source is set, toggle it at a given left margin, or change its text.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.layer

import com.bytedance.edu.pony.lesson.common.video.LessonVideoType
import com.bytedance.edu.pony.lesson.video.R
import com.bytedance.edu.pony.lesson.video.lightningv2.event.SetBubbleText
import com.bytedance.edu.pony.lesson.video.lightningv2.event.SetBubbleVisible
import com.bytedance.edu.pony.lesson.video.lightningv2.event.SetDataSource
import com.bytedance.edu.pony.lesson.video.lightningv2.event.SetVideoTimeAlpha
import com.bytedance.edu.pony.lesson.video.lightningv2.layer.base.BaseLessonLayer
import com.bytedance.edu.pony.lesson.video.lightningv2.order.layerOrderBubble
import com.bytedance.edu.pony.lesson.video.widgets.UnlockBubbleWidget
import com.bytedance.edu.pony.utils.gone
import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

class LessonBubbleLayer : BaseLessonLayer() {
    override fun getLayoutResId() = R.layout.playerv2_layout_lesson_video_bubble

    override fun initView() {
        containerView!!.findViewById<UnlockBubbleWidget>(R.id.unlockBubble)
            .visibilityChangeListener = {
                notifyLayerEvent(SetVideoTimeAlpha(if (it) 0f else 1f))
            }
    }

    override fun getZOrder(): Int {
        return layerOrderBubble
    }

    override fun processLayerEvent(event: BaseVideoLayerEvent): Boolean {
        if (event is SetDataSource) {
            val videoType = lessonLayerHost.videoType
            // Only Language and Guess videos hide the bubble here. Other types keep whatever
            // visibility the bubble already has, and this branch never shows it again.
            if (videoType == LessonVideoType.Language || videoType == LessonVideoType.Guess) {
                containerView!!.findViewById<UnlockBubbleWidget>(R.id.unlockBubble).gone()
            }
        } else if (event is SetBubbleVisible) {
            containerView!!.findViewById<UnlockBubbleWidget>(R.id.unlockBubble)
                .setVisible(event.visible, event.leftMargin, true)
        } else if (event is SetBubbleText) {
            containerView!!.findViewById<UnlockBubbleWidget>(R.id.unlockBubble).setText(event.text)
        }
        // Returns false even for the events it handles.
        return false
    }

}
