/*
 * Shows window tips over the lesson video. The tips are gated by a flag that visibility events
 * switch, and by the container entry type of the current slice. After HideWindowTip or
 * ForceHideWindowTip, ShowWindowTip events are dropped until SetWindowTipVisible sets the flag
 * again. Confirming a shown tip sends OnChooseSliceAdjustment, carrying the element data, the play
 * position and the tip. Every event returns false.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.layer

import com.bytedance.edu.pony.lesson.common.containerEntryNode
import com.bytedance.edu.pony.lesson.video.R
import com.bytedance.edu.pony.lesson.video.lightningv2.MainLessonVideoLayout
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ForceHideWindowTip
import com.bytedance.edu.pony.lesson.video.lightningv2.event.HideWindowTip
import com.bytedance.edu.pony.lesson.video.lightningv2.event.OnChooseSliceAdjustment
import com.bytedance.edu.pony.lesson.video.lightningv2.event.SetWindowTipVisible
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ShowWindowTip
import com.bytedance.edu.pony.lesson.video.lightningv2.layer.base.BaseLessonLayer
import com.bytedance.edu.pony.lesson.video.lightningv2.order.layerOrderTips
import com.bytedance.edu.pony.utils.invisible
import com.bytedance.edu.pony.utils.visible
import com.bytedance.edu.pony.video.videoPlayPosition
import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent
import com.bytedance.pony.xspace.network.rpc.common.ContainerEntryType
import com.bytedance.pony.xspace.network.rpc.common.MeshNode
import com.bytedance.pony.xspace.network.rpc.student.WindowTipStyle
import kotlinx.android.synthetic.main.playerv2_layout_lesson_video_tips.*

class LessonTipsLayer : BaseLessonLayer() {

    override fun getLayoutResId(): Int {
        return R.layout.playerv2_layout_lesson_video_tips
    }

    override fun initView() {

    }

    override fun getZOrder(): Int {
        return layerOrderTips
    }

    // Gate checked first by ShowWindowTip. It starts true, both hide events clear it, and only
    // SetWindowTipVisible sets it back to true.
    private var isTipLayoutEnableShow = true

    override fun processLayerEvent(event: BaseVideoLayerEvent): Boolean {
        when (event) {
            is ShowWindowTip -> {
                if (!isTipLayoutEnableShow) return false
                // The host must be a MainLessonVideoLayout, because this unchecked cast throws for
                // any other host type.
                val host = lessonLayerHost as MainLessonVideoLayout
                val windowTip = event.windowTip

                // Tips are only shown when the current slice has a container entry type
                val type = (host.dataSource?.elementData?.slice as? MeshNode)?.keyId
                    ?.let { it.containerEntryNode }?.containerEntry?.type ?: return false
                // A NormalMode slice with a MultiLineContentNoButton tip is skipped. NormalMode
                // with any other style, or any other entry type with this style, still shows.
                if (type == ContainerEntryType.NormalMode && windowTip.style == WindowTipStyle.MultiLineContentNoButton) return false

                tipsLayout
                    .showWindowTip(event.windowTip, onCloseClick = {

                    }, onConfirmClick = {
                        host.dataSource?.elementData?.let {
                            // Element data and play position are read when confirm is clicked, not
                            // when the tip was shown. If the data is null by then, nothing is
                            // sent.
                            notifyLayerEvent(
                                OnChooseSliceAdjustment(
                                    it,
                                    videoView!!.videoPlayPosition,
                                    windowTip
                                )
                            )
                        }
                    })
            }

            is SetWindowTipVisible -> {
                isTipLayoutEnableShow = true
                tipsLayout.visible()
            }

            is HideWindowTip -> {
                isTipLayoutEnableShow = false
                tipsLayout.hide()
            }

            is ForceHideWindowTip -> {
                isTipLayoutEnableShow = false
                // Clears the flag like HideWindowTip, but calls forceHide and also makes the
                // layout invisible. In this layer, only SetWindowTipVisible makes it visible
                // again.
                tipsLayout.forceHide()
                tipsLayout.invisible()
            }
        }
        // Every path returns false, including the early exits in ShowWindowTip, so the result
        // never marks an event as handled.
        return false
    }

}
