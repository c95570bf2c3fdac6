/*
 * Hosts the QA component thumbnail strip over the video and drives it only through layer events. A
 * progress data source is loaded into the strip while keeping it hidden, a show event displays the
 * given nodes at a left offset, and a hide event collapses it. Picking a thumbnail sends a seek to
 * that element, and dismissing the strip asks other layers to clear every dot's selected state.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.layer

import com.bytedance.edu.pony.lesson.video.R
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ClearAllDotsSelectState
import com.bytedance.edu.pony.lesson.video.lightningv2.event.HideQAComponents
import com.bytedance.edu.pony.lesson.video.lightningv2.event.OnSeekToElement
import com.bytedance.edu.pony.lesson.video.lightningv2.event.SetVideoProgressDataSource
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ShowQAComponents
import com.bytedance.edu.pony.lesson.video.lightningv2.layer.base.BaseLessonLayer
import com.bytedance.edu.pony.lesson.video.lightningv2.order.layerOrderQAComponents
import com.bytedance.edu.pony.lesson.video.widgets.VideoComponentThumbnailsWidget
import com.bytedance.edu.pony.utils.gone
import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

class LessonQAComponentsLayer : BaseLessonLayer() {
    override fun getLayoutResId(): Int {
        return R.layout.playerv2_layout_lesson_video_qa_componnents
    }

    override fun initView() {

    }

    override fun getZOrder(): Int {
        return layerOrderQAComponents
    }

    override fun processLayerEvent(event: BaseVideoLayerEvent): Boolean {
        when (event) {
            is SetVideoProgressDataSource -> {
                // Loading data also hides the widget, so the strip stays invisible until a later
                // ShowQAComponents arrives.
                containerView!!.findViewById<VideoComponentThumbnailsWidget>(R.id.videoComponentThumbnailWidget).apply {
                    setDataSource(event.initDataSource, event.dataSource)
                    gone()
                }
            }
            is ShowQAComponents -> {
                containerView!!.findViewById<VideoComponentThumbnailsWidget>(R.id.videoComponentThumbnailWidget).apply {
                    show(event.nodeList, event.leftMargin) {
                        // The picked element is passed on with 0L as the second OnSeekToElement
                        // argument.
                        notifyLayerEvent(OnSeekToElement(it, 0L))
                    }
                    // The dismiss handler is set again on each show, so it is in place before the
                    // first dismissal.
                    setOnDismissHandler {
                        notifyLayerEvent(ClearAllDotsSelectState())
                    }
                }
            }
            is HideQAComponents -> {
                containerView!!.findViewById<VideoComponentThumbnailsWidget>(R.id.videoComponentThumbnailWidget).apply {
                    gone()
                }
            }
        }
        // Every branch ends here, so handled and unhandled events both return false.
        return false
    }

}
