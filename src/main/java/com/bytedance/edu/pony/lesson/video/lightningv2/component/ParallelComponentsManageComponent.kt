/*
 * Connects video layer events to a VideoParallelComponentsController, which is created on first
 * use, and turns the controller's callbacks back into layer events. Incoming events pass through
 * processLayerEvent: component lists are set or cleared, progress ticks are forwarded, and
 * play-state changes start detection or detach the last component. The controller calls back in
 * two ways. When a component switches on or off, breakpoint reporting and the window tip are
 * toggled. When default speed is forced or released, the playback speed is switched.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.component

import android.view.ViewGroup
import com.bytedance.edu.pony.lesson.common.ParallelComponentData
import com.bytedance.edu.pony.lesson.common.video.IVideoWidget
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ClearParallelComponents
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ForceDismissVideoToast
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ForceHideWindowTip
import com.bytedance.edu.pony.lesson.video.lightningv2.event.OnSpeedTextUpdate
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ReportBreakPoint
import com.bytedance.edu.pony.lesson.video.lightningv2.event.SetEnableReportVideoBreakPoint
import com.bytedance.edu.pony.lesson.video.lightningv2.event.SetLatestVideoSpeed
import com.bytedance.edu.pony.lesson.video.lightningv2.event.SetParallelComponents
import com.bytedance.edu.pony.lesson.video.lightningv2.event.SetVideoSpeed
import com.bytedance.edu.pony.lesson.video.lightningv2.event.SetWindowTipVisible
import com.bytedance.edu.pony.lesson.video.lightningv2.event.UpdateProgressBarInterval100
import com.bytedance.edu.pony.lesson.video.lightningv2.event.VideoStateChanged
import com.bytedance.edu.pony.lesson.video.lightningv2.layer.base.BaseLessonComponent
import com.bytedance.edu.pony.lesson.video.lightningv2.service.IParallelComponentsManagerService
import com.bytedance.edu.pony.lesson.video.utils.VideoParallelComponentsController
import com.bytedance.edu.pony.lesson.video.widgets.VideoSpeedManager
import com.bytedance.edu.pony.video.Complete
import com.bytedance.edu.pony.video.Play
import com.bytedance.edu.pony.video.Stop
import com.bytedance.edu.pony.video.videoPlayPosition
import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent
import kotlin.LazyThreadSafetyMode

class ParallelComponentsManageComponent : BaseLessonComponent(), IParallelComponentsManagerService {

    /**
     * LazyThreadSafetyMode.NONE skips synchronization, so the first access must come from one
     * thread. The casts throw ClassCastException on that first access if lessonLayerHost is not
     * both an IVideoWidget and a ViewGroup.
     */
    private val parallelComponentsControllerDelegate = lazy(LazyThreadSafetyMode.NONE) {
        VideoParallelComponentsController(
            context,
            lessonLayerHost as IVideoWidget,
            lessonLayerHost as ViewGroup
        ) { data, isOn ->
            if (isOn) {
                // While a component is on, automatic breakpoint reporting is turned off and the
                // tip is hidden, so the single breakpoint reported below is the one that counts.
                notifyLayerEvent(SetEnableReportVideoBreakPoint(false), ForceHideWindowTip())
                videoView!!.videoPlayPosition.let {
                    // Negative positions are skipped. For example, 25000 gives a breakpoint of
                    // 15000, while 4000 is clamped by max to 0.
                    if (it >= 0L) {
                        // break point is reported 10 seconds before the current position
                        notifyLayerEvent(
                            ReportBreakPoint(
                                Math.max(
                                    it - 10000,
                                    0L
                                )
                            )
                        )
                    }
                }
            } else {
                // Switching off reverses the on branch: reporting is re-enabled and the tip may
                // show again.
                notifyLayerEvent(SetEnableReportVideoBreakPoint(true), SetWindowTipVisible())
            }
        }.apply {
            // With true, the flag is set first, any toast is dismissed, and the speed and its
            // label both move to VideoSpeedManager.defaultSpeed. With false, the latest speed is
            // requested before the flag is cleared.
            onSwitchDefaultSpeed = {
                if (it) {
                    isForceDefaultSpeed = true
                    notifyLayerEvent(
                        ForceDismissVideoToast(),
                        SetVideoSpeed(VideoSpeedManager.defaultSpeed.speed),
                        OnSpeedTextUpdate(VideoSpeedManager.defaultSpeed)
                    )
                } else {
                    notifyLayerEvent(SetLatestVideoSpeed())
                    isForceDefaultSpeed = false
                }
            }
        }
    }

    /**
     * 强制切成默认倍速
     */
    private var isForceDefaultSpeed = false

    override fun init() {

    }

    /**
     * This goes through the lazy getter, so it builds the controller if no event has done so yet,
     * then runs the same false branch of onSwitchDefaultSpeed.
     */
    override fun backToUsedDefinedSpeed() {
        getParallelComponentsController().onSwitchDefaultSpeed(false)
    }

    override fun processLayerEvent(event: BaseVideoLayerEvent): Boolean {
        when (event) {
            is SetParallelComponents -> {
                val componentsController = getParallelComponentsController()
                componentsController.setComponents(event.mainElementData, event.list)
            }
            is ClearParallelComponents -> {
                getParallelComponentsController().clear()
            }
            is UpdateProgressBarInterval100 -> {
                // The first argument is always 0 here, and only the event's progress varies.
                getParallelComponentsController().onProgressUpdate(0, event.progress)
            }
            is VideoStateChanged -> {
                when (event.videoState) {
                    is Play -> {
                        // Play re-enables detection. Stop and Complete detach the current
                        // component, and other states do nothing.
                        getParallelComponentsController().stopDetect = false
                    }
                    is Stop, is Complete -> {
                        getParallelComponentsController().detachLastComponent()
                    }
                }
            }
        }
        // Every event returns false, including the ones handled above.
        return false
    }

    /**
     * Every controller access goes through this getter, which builds the controller on the first
     * call.
     */
    private fun getParallelComponentsController(): VideoParallelComponentsController {
        return parallelComponentsControllerDelegate.value
    }
}
