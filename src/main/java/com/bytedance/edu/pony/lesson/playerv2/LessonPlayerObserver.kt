/*
 * Reacts to each new PlayData for the lesson player. When the data marks the lesson end, it
 * reports the final breakpoint and closes the lesson along a path chosen by the usage type: an end
 * alert for a first experiential lesson, a diagnosis result view, a rank-test animation, or a
 * direct finish. Otherwise it preloads upcoming slices and runs a transition through
 * playTransition. That transition is handed createNext, which builds the next video, picture or
 * component, and a callback that starts the slice. The previous element is captured up front so
 * that destroy and createNext still reach it after the player's current-element fields change.
 */
package com.bytedance.edu.pony.lesson.playerv2

import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import android.widget.FrameLayout
import android.view.View
import android.view.ViewGroup
import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.PlayData
import com.bytedance.edu.pony.lesson.common.components.AbsComponent
import com.bytedance.edu.pony.lesson.common.components.IQuestionAnswer
import com.bytedance.edu.pony.lesson.common.picture.AbsPictureElement
import com.bytedance.edu.pony.lesson.common.service.PauseReason
import com.bytedance.edu.pony.lesson.common.utils.LessonConfig
import com.bytedance.edu.pony.lesson.playerv2.views.EnglishRankTestTrans
import com.bytedance.edu.pony.lesson.playerv2.views.RankTestMaskView
import com.bytedance.edu.pony.lesson.playerv2.vm.LessonVM
import com.bytedance.edu.pony.lesson.playerv2.vm.PlayParam
import com.bytedance.edu.pony.lesson.video.lightning.IVideoController
import com.bytedance.edu.pony.utils.gone
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.guix.toast.ToastUtil
import com.bytedance.pony.middleware.network.EAIResponseException
import com.bytedance.pony.module.service.IDiagnosisResultService
import com.bytedance.pony.module.service.LessonBaseV2
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.common.LessonAnalysisStatus
import com.bytedance.pony.xspace.network.rpc.common.LessonUsageType
import com.bytedance.trans.TransHandlerV2
import com.bytedance.trans.common.TransAlertView
import com.ss.android.messagebus.MessageBus
import kotlinx.coroutines.launch

/**
 * 播放数据变化处理
 */
class LessonPlayerObserver (
    private val vm: LessonVM, private val player: LessonPlayer,private val controller: IVideoController
): Observer<PlayData> {

    /**
     * Because the parameter is named it, the lambdas below that declare no parameter of their own
     * (destroy, createNext, playSlice) read this same PlayData through it.
     */
    override fun onChanged(it: PlayData) {
        val curId = it.cur?.videoId
        // A slice without a video id unregisters the current video controller from the MessageBus,
        // so that controller stops receiving bus events.
        if (curId.isNullOrEmpty()) {
            MessageBus.getInstance().unregister(player.curVideoController)
        }
        // Any non-null adjustment value stops the current video before the rest of the handling,
        // whether or not the lesson ends.
        if (it.isAdjustment != null) {
            player.curVideoController.stop()
        }
        // afterDestroyMain is reported for every update, end or not.
        vm.tracker.afterDestroyMain(it)
        if (it.isEnd) { //播放结束
            player.removeError()
            vm.tracker.afterPlay(true)
            when (vm.usageType) {
                LessonUsageType.Experiential -> {
                    // A first experiential lesson shows an end alert with two callbacks: the first
                    // finishes with End, and the second tries to open the analysis report.
                    if (player.isFirstLesson) {
                        player.expEndAlert(vm.lessonId(), {
                            vm.api.reportBreakpoint(it.last!!, isEnd = true)
                            player.removeLast()
                            player.finish(com.bytedance.edu.pony.lesson.common.service.FinishReason.End)
                        }, {
                            // The request runs in viewModelScope, so it is cancelled with the view
                            // model; the error state shown first is removed again on every path
                            // that does not finish the lesson.
                            vm.viewModelScope.launch {
                                try {
                                    player.showError(Pair(1, EAIResponseException(110, "")))
                                    val api = IRpcNetAPI.api
                                    val result = api.getStudentLessonAnalysisBrief(
                                        0L, vm.lessonId(), player.lessonGroupId
                                    )
                                    // Only a Generated status with a non-empty URL finishes with
                                    // ToAnalysisReport, and return@launch skips the toast below;
                                    // any other status, an empty URL or a thrown exception ends in
                                    // the network-error toast.
                                    if (result.status == LessonAnalysisStatus.Generated && !result.analysisUrl.isNullOrEmpty()) {
                                        vm.api.reportBreakpoint(it.last!!, isEnd = true)
                                        player.removeLast()
                                        player.finish(com.bytedance.edu.pony.lesson.common.service.FinishReason.ToAnalysisReport, result.analysisUrl)
                                        return@launch
                                    }
                                    ToastUtil.showToast("网络错误")
                                    player.removeError()
                                } catch (e: Exception) {
                                    ToastUtil.showToast("网络错误")
                                    player.removeError()
                                }
                            }
                        })
                    } else {
                        vm.api.reportBreakpoint(it.last!!, isEnd = true)
                        player.removeLast()
                        player.finish(com.bytedance.edu.pony.lesson.common.service.FinishReason.End)
                    }
                }
                LessonUsageType.Diagnostic -> {
                    player.removeLast()
                    // This needs player.activity and player.container to be non-null. The result
                    // is loaded into lesson_elementView, and the breakpoint report and finish run
                    // only when the loader invokes the trailing callback.
                    ServiceManager.getService(IDiagnosisResultService::class.java)
                        .loadDiagnosisResult(
                            player.activity!!,
                            player.container!!.findViewById<FrameLayout>(R.id.lesson_elementView),
                            false,
                            LessonBaseV2(0L, vm.lessonId(), player.lessonGroupId)
                        ) {
                            vm.api.reportBreakpoint(it.last!!, isEnd = true)
                            player.removeLast()
                            player.finish(com.bytedance.edu.pony.lesson.common.service.FinishReason.End)
                        }

                }
                // The breakpoint is reported before the overlay appears, because this branch does
                // not call finish here. A full-size EnglishRankTestTrans is added to
                // lesson_elementView, and what follows its animation is left to
                // RankTestAnimationCallback.
                LessonUsageType.RankTest -> {
                    vm.api.reportBreakpoint(it.last!!, isEnd = true)
                    player.removeLast()
                    val context = player.container!!.findViewById<FrameLayout>(R.id.lesson_elementView).context
                    val rankTestTrans = EnglishRankTestTrans(context)
                    val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    player.container!!.findViewById<FrameLayout>(R.id.lesson_elementView).addView(rankTestTrans, layoutParams)
                    rankTestTrans.playAnimation(player.courseId, vm.lessonId(), player.lessonGroupId, vm.subject(), player.hasSchedule, RankTestAnimationCallback(player))

                }
                else -> {
                    // Usage types other than Experiential, Diagnostic and RankTest report the
                    // breakpoint and finish right away.
                    vm.api.reportBreakpoint(it.last!!, isEnd = true)
                    player.removeLast()
                    player.finish(com.bytedance.edu.pony.lesson.common.service.FinishReason.End)
                }
            }
        } else {
            // These are read before createNext reassigns the player's fields, so pausing and
            // destroying act on the element being left, not the new one.
            val curComponent: AbsComponent? = player.curMainComponent
            val curPicture: AbsPictureElement? = player.curMainPicture
            // The video is stopped only when the new slice has no video, so a video-to-video
            // switch keeps the same controller running.
            val destroy = {
                curComponent?.performDestroy()
                curPicture?.performDestroy()
                if (it.cur?.videoId.isNullOrEmpty()) {
                    player.curVideoController.stop()
                }
            }
            // Queued next slices are preloaded; when none are queued, the current slice itself is
            // preloaded.
            if (it.next.isNotEmpty()) {
                player.preload(it.next)
            } else {
                player.preload(listOf(it.cur!!))
            }
            // Nothing is created when GLessonContext.player is null. Otherwise the type of element
            // is chosen by checking a non-empty video id first, then isImage, and treating
            // anything else as a component; destroy is passed along so the prePlay method can tear
            // down the old element.
            val createNext = {
                vm.tracker.afterPlay(true)
                if (GLessonContext.player != null) {
                    curComponent?.performPause()
                    curPicture?.performPause()
                    player.curMainElementData = it.cur
                    vm.tracker.afterDestroySlice(it)
                    vm.tracker.beforeCreateMain(it)
                    if (!it.cur?.videoId.isNullOrEmpty()) {
                        player.prePlayVideo(it, destroy)
                    } else {
                        if (it.cur?.isImage == true) {
                            player.prePlayPicture(it, destroy)
                        } else {
                            player.prePlayComponent(it, destroy)
                        }
                    }
                    Logger.i("LessonPlayer", "pauseLastAndCreateNext${it.cur}")
                }
            }
            val playSlice = {
                val cur = it.cur
                if (it.isFast == null) {
                    // A breakpoint with the current progress is reported only when isFast is null.
                    vm.api.reportBreakpoint(cur!!, it.progress)
                }
                cur!!
                if (cur.videoId.isNotEmpty()) {
                    //处理视频切片播放
                    player.curVideoController.windowTips = it.windowTips ?: emptyList()
                    ToastUtil.showToast(it.localWindowTipMsg)
                    player.curVideoController.registerOnChooseSliceAdjustment(
                        SliceAdjustmentCallback(player.viewModel)
                    )
                    player.curVideoController.setVideoParallelComponents(cur, cur.parallelComponentDatas)
                    player.curVideoController.enableReportBreakPoint(true)
                    player.curVideoRealStarted = true
                    // Play starts only if the video is not already playing and no pause reason is
                    // pending. The component and picture references are then cleared because the
                    // video is now the main element.
                    if (!player.curVideoController.isPlaying() && player.pauseReason == null) {
                        player.curVideoController.play()
                        player.curMainComponent = null
                        player.curMainPicture = null
                    }
                } else {
                    // For a slice without a video, a present pictureBean starts the picture;
                    // otherwise the component is started.
                    if (cur.pictureBean != null) {
                        player.curMainPicture?.performStart()
                    } else {
                        player.curMainComponent?.performStart()
                    }
                }
                if (it.isStart) {
                    // At lesson start, lessons listed in LessonConfig.expLessons pause with
                    // PauseReason.Exp and resume with the same reason from the alert callback, so
                    // other pause reasons stay untouched.
                    if (LessonConfig.expLessons.contains(vm.lessonId())) {
                        player.pause(PauseReason.Exp)
                        var alertView = player.container!!.findViewById<TransAlertView>(R.id.player_alert_view)
                        TransHandlerV2.withExp(alertView) {
                            player.resume(PauseReason.Exp)
                            vm.tracker.setPersonType(it)
                        }
                    }
                }
            }
            // The back view is hidden only if it is visible. createNext and the given callback are
            // both passed to TransHandlerV2.playTrans, which decides when each runs.
            fun playTransition(callback: () -> Unit) {
                if (player.container!!.findViewById<FrameLayout>(R.id.player_backView).visibility != View.GONE) {
                    player.container!!.findViewById<FrameLayout>(R.id.player_backView).gone()
                }
                TransHandlerV2.playTrans(player.container!!.findViewById<FrameLayout>(R.id.lesson_transitionView), it, createNext, callback)
            }
            // On the first rank-test slice, a full-screen RankTestMaskView waits for a tap once
            // the transition ends. The tap removes the mask, then either asks the view model to
            // play the current slice again when the main component is an answered IQuestionAnswer,
            // or starts the slice normally.
            if (it.isRankTestFirstSlice) {
                playTransition {
                    val view = RankTestMaskView(player.container!!.context)
                    view.setClickCallback {
                        player.container!!.removeView(view)
                        if (player.curMainComponent is IQuestionAnswer && player.curMainComponent?.getResult() != null) {
                            player.viewModel.play(
                                PlayParam(it.cur)
                            )
                        } else {
                            playSlice()
                        }
                    }
                    player.container!!.addView(
                        view,
                        FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
                        )
                    )
                }
            } else {
                // All other slices start directly as the transition's callback.
                playTransition(playSlice)
            }
        }
    }
}
