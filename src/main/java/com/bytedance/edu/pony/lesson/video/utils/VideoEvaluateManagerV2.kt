/*
 * Decides when the lesson evaluation panel appears near the end of the last video of a main-axis
 * lesson. fetchData asks the server once whether feedback was already given, and until that
 * succeeds the panel never auto-shows. onProgressUpdate shows the panel once, in a window from 30
 * to 5 seconds before the end, and dismisses it after that window. stop and resume let callers
 * hide the panel for a while and bring it back if it was still due and not submitted.
 */
package com.bytedance.edu.pony.lesson.video.utils

import androidx.lifecycle.viewModelScope
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.video.R
import com.bytedance.edu.pony.lesson.video.lightningv2.LessonVideoLayout
import com.bytedance.edu.pony.lesson.video.lightningv2.MainLessonVideoLayout
import com.bytedance.edu.pony.lesson.video.widgets.VideoEvaluateLayout
import com.bytedance.edu.pony.utils.gone
import com.bytedance.edu.pony.utils.invisible
import com.bytedance.edu.pony.utils.visible
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.common.MeshNode
import kotlinx.coroutines.launch

class VideoEvaluateManagerV2(private val container: LessonVideoLayout) {
    // 当前进度下评价面板应当显示，被强制停止后 resume 时据此立刻重新显示
    private var isEvaluatePanelShouldShow = false
    // 外部强制停止显示，resume 时解除
    private var forceStopShowing = false
    // 自动显示过一次，就不重复显示了
    private var hasEvaluatePanelShownOnce = false

    // 接口返回是否已经评价过，默认 true，请求成功前不会显示
    @Volatile
    private var hasEvaluatePanelShown = true

    // 已成功请求过接口，避免重复请求
    @Volatile
    private var hasFetchData = false

    // 用户提交过，就不再自动显示了
    private var hasSubmit = false

    internal val evaluatePanel: VideoEvaluateLayout = container.findViewById(R.id.evaluateLayout)

    init {
        evaluatePanel.invisible()
    }

    fun fetchData() {
        // Only main-axis containers fetch, and only until a request succeeds. A failed request
        // leaves hasFetchData false, so a later call retries.
        if (!container.isMainAxisVideo || hasFetchData) {
            return
        }
        val lessonId = (container as MainLessonVideoLayout).dataSource?.elementData?.lessonId
        if (lessonId != null) {
            container.lessonVideoHelperViewModel?.viewModelScope?.launch {
                try {
                    val resp =
                        IRpcNetAPI.api.getStudentSatisfactionInfo(
                            lessonId,
                            3,
                        )
                    // A null lessonFeedback counts as already evaluated, so the panel stays
                    // hidden.
                    hasEvaluatePanelShown = resp.lessonFeedback ?: true
                    hasFetchData = true
                    if (hasEvaluatePanelShown) {
                        evaluatePanel.gone()
                    }
                } catch (_: Exception) {
                }
            }
        }
    }

    fun onProgressUpdate(progress: Long) {
        if (!container.isMainAxisVideo) {
            return
        }
        val elementData = GLessonContext.mainElementData ?: return
        val moduleIndex = elementData.moduleIndex
        val isLastSlice = (elementData.slice as MeshNode).nexts.isEmpty()
        val isLastModule = moduleIndex == elementData.moduleNum - 1
        // With a duration of 600000, progress from 570000 to 595000 falls inside the window.
        if (!hasEvaluatePanelShown && isLastModule && isLastSlice && progress >= container.getVideoDuration() - 30 * 1000 && progress <= container.getVideoDuration() - 5 * 1000) {
            if (!hasSubmit && !hasEvaluatePanelShownOnce) {
                // This is recorded even while force-stopped, so resume can show the panel later.
                isEvaluatePanelShouldShow = true
                if (!forceStopShowing) {
                    hasEvaluatePanelShownOnce = true
                    evaluatePanel.visible()
                    evaluatePanel.show {
                        hasSubmit = true
                    }
                }
            }
        } else if (progress > container.getVideoDuration() - 5 * 1000) {
            // Reached only in the last five seconds. Earlier progress outside the window changes
            // nothing.
            isEvaluatePanelShouldShow = false
            if (evaluatePanel.isPanelVisible) {
                evaluatePanel.dismiss()
            }
        }
    }

    fun stop() {
        forceStopShowing = true
        // isEvaluatePanelShouldShow is left unchanged here so resume can restore the panel.
        evaluatePanel.dismiss()
    }

    fun resume() {
        forceStopShowing = false
        // The panel is shown again even if it auto-showed before, as long as it was due and the
        // user has not submitted.
        if (isEvaluatePanelShouldShow && !hasSubmit) {
            evaluatePanel.visible()
            evaluatePanel.show {
                hasSubmit = true
            }
        }
    }
}
