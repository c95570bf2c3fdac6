/*
 * Shows a satisfaction-evaluation panel near the end of a lesson's main-axis video. fetchData asks
 * the backend whether feedback was already given. onProgressUpdate opens the panel at most once,
 * in a window late in the last slice of the last module. stop and resume hide the panel and
 * restore it around pauses in display.
 */
package com.bytedance.edu.pony.lesson.playerv2.video

import android.view.ViewStub
import androidx.lifecycle.viewModelScope
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.video.widgets.VideoEvaluateLayout
import com.bytedance.edu.pony.utils.gone
import com.bytedance.edu.pony.utils.visible
import com.bytedance.edu.pony.lesson.playerv2.R
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.common.MeshNode
import com.bytedance.pony.xspace.network.rpc.common.Node
import kotlinx.coroutines.launch

class VideoEvaluateManager(
    private val container: SimpleLessonVideoWidget,
) {
    private var hasEvaluatePanelShownOnce = false // 最多只会弹出一次
    private var forceStopShowing = false // 是否暂时不弹窗
    private var isEvaluatePanelShouldShow = false // 是否该弹窗（比如现在处于不可见状态）
    private var hasSubmit = false
    @Volatile
    private var hasEvaluatePanelShown: Boolean = true // 是否已经显示过评价面板
    @Volatile
    private var hasFetchData = false

    private val evaluatePanel
        get() = container.findViewById<VideoEvaluateLayout>(R.id.evaluateLayout)
    private val evaluateVS
        get() = container.findViewById<ViewStub>(R.id.evaluateVS)

    fun fetchData() {
        // hasFetchData is set only after a successful response, so a failed request can be retried
        // by a later call.
        if (container.isMainAxisVideo && !hasFetchData) {
            (container as LessonVideoWidget).dataSource?.elementData?.lessonId?.let { lessonId ->
                container.lessonVideoHelperViewModel?.viewModelScope?.launch {
                    try {
                        val data = IRpcNetAPI.api.getStudentSatisfactionInfo(lessonId, 3)
                        // A null lessonFeedback counts as already shown, which keeps the panel
                        // hidden.
                        hasEvaluatePanelShown = data.lessonFeedback ?: true
                        hasFetchData = true
                        if (hasEvaluatePanelShown) {
                            evaluatePanel?.gone()
                        }
                    } catch (e: Exception) {
                        // 请求失败时不弹出评价面板
                    }
                }
            }
        }
    }

    fun onProgressUpdate(progress: Long) {
        if (!container.isMainAxisVideo) {
            return
        }

        val mainElement = GLessonContext.mainElementData
        if (mainElement != null) {
            val currentModuleIndex = mainElement.moduleIndex
            // No nexts means it is the last slice (a classic lesson's slice is a Node: no next nodes).
            val currentSliceIsLast = when (val slice = mainElement.slice) {
                is Node -> slice.nodes.isNullOrEmpty()
                else -> (slice as MeshNode).nexts.isEmpty()
            }

            // Example: with a 600000 ms duration, progress from 570000 through 595000 inclusive
            // qualifies.
            if (hasEvaluatePanelShown.not() && // 后端返回不为 true
                currentModuleIndex == mainElement.moduleNum - 1 && // 当前为最后的模块
                currentSliceIsLast && // 当前slice为当前模块最后一个slice
                progress >= container.getVideoDuration() - 30000 && // 进度条到达总时长前30s
                progress <= container.getVideoDuration() - 5000 // 进度条到达总时长前5s后，取消弹出
            ) {
                if (hasSubmit.not() && hasEvaluatePanelShownOnce.not()) {
                    // Set even while stopped, so resume can show the panel later.
                    isEvaluatePanelShouldShow = true
                    if (!forceStopShowing) {
                        // Set before showing, so later ticks inside the window don't reopen the
                        // panel.
                        hasEvaluatePanelShownOnce = true
                        evaluateVS?.visible()
                        evaluatePanel?.setSafeMargin(container.videoHorizontalPadding)
                        evaluatePanel?.show {
                            // When the panel runs this callback, both this path and resume stop
                            // reopening it.
                            hasSubmit = true
                        }
                    }
                }
            } else if (progress > container.getVideoDuration() - 5000) {
                isEvaluatePanelShouldShow = false
                if (evaluatePanel?.isPanelVisible == true) {
                    evaluatePanel?.dismiss()
                }
            }
        }
    }

    fun stop() {
        // isEvaluatePanelShouldShow is left as it is, so resume can reopen a pending panel.
        forceStopShowing = true
        evaluatePanel?.dismiss()
    }

    fun resume() {
        forceStopShowing = false
        // Unlike onProgressUpdate, this path doesn't check hasEvaluatePanelShownOnce.
        if (isEvaluatePanelShouldShow && hasSubmit.not()) {
            evaluateVS?.visible()
            evaluatePanel?.setSafeMargin(container.videoHorizontalPadding)
            evaluatePanel?.show {
                hasSubmit = true
            }
        }
    }
}
