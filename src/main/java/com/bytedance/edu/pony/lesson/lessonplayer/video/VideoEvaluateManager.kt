/*
 * Decides when a satisfaction evaluation panel appears inside the container video widget.
 * fetchData asks the RPC API whether feedback already exists for the lesson and sets the shown
 * flag from the answer. That flag starts true, so onProgressUpdate shows nothing until a fetch
 * succeeds. onProgressUpdate opens the panel in a window shortly before the end of the progress
 * bar and dismisses it at the very end. stop and resume suspend and restore the panel, and once
 * the submit callback has run, neither path shows it again.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.video

import android.view.ViewStub
import androidx.lifecycle.viewModelScope
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.player.R
import com.bytedance.edu.pony.lesson.video.widgets.VideoEvaluateLayout
import com.bytedance.edu.pony.utils.gone
import com.bytedance.edu.pony.utils.visible
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import kotlinx.coroutines.launch

class VideoEvaluateManager(
    private val container: SimpleLessonVideoWidget
) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Set when onProgressUpdate first shows the panel, so the progress path shows it at most once;
     * resume does not check this flag.
     */
    private var hasEvaluatePanelShownOnce: Boolean = false

    //标记满意度面板是否已经弹出
    @Volatile
    private var hasEvaluatePanelShown = true

    //标记满意度信息是否已经拉去完成
    @Volatile
    private var hasFetchData = false

    //评价是否已经提交
    private var hasSubmit = false

    //评价面板是否需要显示
    private var isEvaluatePanelShouldShow = false

    //是否强行停留，除非resume
    private var forceStopShowing = false

    /**
     * Looked up through the container on every access rather than cached.
     */
    private val evaluatePanel: VideoEvaluateLayout?
    get() {
        val patch = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            5935
        )
        if (patch.isSupported) {
            return patch.result as VideoEvaluateLayout?
        }

        return this@VideoEvaluateManager.container.findViewById(R.id.evaluateLayout)
    }

    private fun getEvaluateVS(): ViewStub? {
        val patch = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            5941
        )
        if (patch.isSupported) {
            return patch.result as ViewStub?
        }

        return this@VideoEvaluateManager.container.findViewById(R.id.evaluateVS)
    }

    fun fetchData() {
        val patch = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            5937
        )
        if (patch.isSupported) {
            return
        }

        // Only main-axis videos fetch, and hasFetchData prevents repeat requests once a response
        // has been handled; the container is cast to LessonVideoWidget to read its dataSource.
        if (container.isMainAxisVideo() && !hasFetchData) {
            val videoSrc = (this.container as LessonVideoWidget).dataSource
            videoSrc?.elementData?.lessonId?.let { lessId ->
                container.lessonVideoHelperViewModel?.viewModelScope?.launch {
                    // A failed request ends the coroutine without changing any flag, so
                    // hasFetchData stays false and a later fetchData call tries again.
                    val stuSatisfyResponse = try {
                        IRpcNetAPI.api.getStudentSatisfactionInfo(
                                lessId, 3
                        )
                    } catch (e: Exception) {
                        return@launch
                    }

                    try {
                        // A null lessonFeedback counts as already shown, so the panel stays
                        // suppressed when the response carries no value.
                        stuSatisfyResponse.lessonFeedback?.let {
                            hasEvaluatePanelShown = it
                        } ?: kotlin.run { hasEvaluatePanelShown = true }
                        hasFetchData = true
                        // Hides a panel that may already be open once the response says it counts
                        // as shown.
                        if (hasEvaluatePanelShown) {
                            evaluatePanel?.gone()
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    fun onProgressUpdate(newProgress: Long) {
        val patch = PatchProxy.proxy(
            arrayOf(newProgress),
            this,
            changeQuickRedirect,
            false,
            5938
        )
        if (patch.isSupported) {
            return
        }

        if (!container.isMainAxisVideo()) return
        val currElementDataWithTime = GLessonContext.mainElementData ?: return
        container.progressController?.apply {
            // The panel is eligible only when the main element's moduleIndex equals 3.
            val shouldShow = currElementDataWithTime.moduleIndex == 3
            // newProgress is relative to the element, so adding elementStartTime places it on the
            // whole progress bar.
            val trueTime = this.elementStartTime + newProgress

            // Example: with progressbarDuration 600000, any trueTime from 570000 through 595000
            // qualifies; at 595001 the else branch runs instead.
            if (hasEvaluatePanelShown.not() && shouldShow
                && trueTime >= progressbarDuration - 30000
                && trueTime <= progressbarDuration - 5000) {
                // Once the panel has been submitted or already shown, it is not reopened, and
                // isEvaluatePanelShouldShow is left unchanged.
                if (hasSubmit || hasEvaluatePanelShownOnce)  return
                isEvaluatePanelShouldShow = true
                // While stopped, the intent to show is still recorded so that resume can show the
                // panel later.
                if (forceStopShowing) return
                hasEvaluatePanelShownOnce = true
                getEvaluateVS()?.visible()
                evaluatePanel?.setSafeMargin(container.videoHorizontalPadding)
                // The lambda given to show sets hasSubmit, after which neither this path nor
                // resume shows the panel again.
                evaluatePanel?.show {
                    hasSubmit = true
                }
            } else if (trueTime > progressbarDuration - 5000) {
                isEvaluatePanelShouldShow = false
                if (evaluatePanel?.isPanelVisible() == true) {
                    evaluatePanel?.dismiss()
                }
            }
        }
    }

    fun stop() {
        val patch = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            5940
        )
        if (patch.isSupported) {
            return
        }

        // The flag is set before dismissing, so progress updates during the stop return before
        // reopening the panel.
        forceStopShowing = true
        evaluatePanel?.dismiss()
    }

    fun resume() {
        val patch = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            5939
        )
        if (patch.isSupported) {
            return
        }

        forceStopShowing = false
        // Shows the panel only when a progress update inside the window recorded the intent and
        // nothing was submitted; this path skips the once-only and already-shown checks.
        if (isEvaluatePanelShouldShow && !hasSubmit) {
            getEvaluateVS()?.visible()
            evaluatePanel?.setSafeMargin(container.videoHorizontalPadding)
            evaluatePanel?.show {
                hasSubmit = true
            }
        }
    }
}
