/*
 * Drives the lesson player from each new PlayData. An end item closes the lesson in a way chosen
 * by usage type. Any other item goes to prePlay with two callbacks: one plays a transition, then
 * the item, and preloads the next; the other destroys the previous component and, in one pretest
 * case, fetches and shows answer results.
 */
package com.bytedance.edu.pony.lesson.lessonplayer

import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.PlayData
import com.bytedance.edu.pony.lesson.common.service.FinishReason
import com.bytedance.edu.pony.lesson.common.service.PauseReason
import com.bytedance.edu.pony.lesson.common.utils.LessonConfig
import com.bytedance.edu.pony.lesson.common.video.IVideoWidget
import com.bytedance.edu.pony.lesson.video.lightning.IVideoController
import com.bytedance.edu.pony.lesson.lessonplayer.views.ReportGeneratingTrans
import com.bytedance.edu.pony.lesson.lessonplayer.views.pretest.AnswerResultView
import com.bytedance.edu.pony.lesson.lessonplayer.vm.LessonVM
import com.bytedance.edu.pony.lesson.player.R
import com.bytedance.edu.pony.utils.disableAll
import com.bytedance.edu.pony.utils.enableAll
import com.bytedance.pony.xspace.mvvm.safeLaunch
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.common.LessonUsageType
import com.bytedance.pony.xspace.network.rpc.common.Node
import com.bytedance.trans.TransHandlerV1

class PlayDataObserver(
    private val vm: LessonVM,
    private val player: LessonPlayer,
    private val controller: IVideoController
) : Observer<PlayData> {
    override fun onChanged(playData: PlayData) {
        vm.tracker.afterDestroyMain(playData)

        // An end item clears any error, records a successful play, and returns before prePlay, so
        // no component is created for it.
        if (playData.isEnd) {
            player.removeError()
            vm.tracker.afterPlay(true)

            when (vm.usageType) {
                // Pretest does nothing on the end item; in this file it finishes only from the
                // answer-result view's callback.
                LessonUsageType.Pretest -> {

                }
                // Diagnostic lessons add a report-generating view and finish with End only when
                // its animation callback fires.
                LessonUsageType.Diagnostic -> {
                    player.removeLast()
                    val trans = ReportGeneratingTrans(player.activity)
                    player.container.findViewById<FrameLayout>(R.id.lesson_elementView)
                        .addView(trans)
                    trans.initModel(player.activity, player.courseId, player.lessonId)
                    trans.playAnimation(player.activity, vm.usageType) {
                        player.finish(FinishReason.End)
                    }
                }
                else -> {
                    player.removeLast()
                    player.finish(FinishReason.End)
                }
            }
            return
        }

        // Read before prePlay so both callbacks pause and destroy the component that was current
        // when this item arrived.
        val prevComponent = player.curMainComponent

        // Destroys the previous component; in a pretest video module without nodes, shows the answer results
        val finishPrevious: () -> Unit = {
            prevComponent?.performDestroy()
            if (vm.usageType == LessonUsageType.Pretest && playData.cur!!.isVideo &&
                playData.cur!!.moduleIndex == 3
            ) {
                // The cast throws if the slice is not a Node; results are shown only when its node
                // list is null or empty.
                val slice = playData.cur!!.slice as Node
                val nodes = slice.nodes
                if (nodes == null || nodes.isEmpty()) {
                    //预课的答案界面
                    player.viewModel.viewModelScope.safeLaunch {
                        val api = IRpcNetAPI.api
                        val response = api.interactionResultGet(
                            player.courseId, player.lessonId, 0L, true
                        )
                        // The cast requires the current controller to be an IVideoWidget; its
                        // controls are hidden before the result view is added to the element area.
                        val view = AnswerResultView(player.activity)
                        (player.curVideoController as IVideoWidget)
                            .setVideoComponentsVisible(false)

                        player.container.findViewById<FrameLayout>(R.id.lesson_elementView)
                            .addView(view)
                        view.bindData(
                            player.courseId, player.lessonId, player.activity,
                            response.allJudged ?: false, response.interactionResults ?: listOf(),
                            {
                                player.removeLast()
                                player.finish(FinishReason.End)
                            },
                            {
                                val value = vm.curLiveData.value
                                // Seeks the current video to its duration only while the current
                                // item exists and is not the end item.
                                if (value != null && !value.isEnd) {
                                    player.curVideoController.seekTo(player.curVideoController.getVideoDuration())
                                }
                            }
                        )
                    }
                }
            }
        }

        player.prePlay(playData, {
            player.removeError()
            vm.tracker.afterPlay(true)

            // Throws if the controller has no top-right container; if visible, it stays disabled
            // during the transition and is enabled again at the end of the callback.
            val topRightContainer = controller.topRightContainer!!
            if (topRightContainer.visibility == View.VISIBLE) {
                topRightContainer.disableAll()
            }

            TransHandlerV1.playTrans(
                player.container.findViewById(R.id.lesson_transitionView),
                playData, vm.usageType,
                player.container.findViewById(R.id.player_alert_view)
            ) {
                // If the global player is gone when the transition finishes, nothing after this
                // line in the callback runs.
                if (GLessonContext.player == null) {
                    return@playTrans
                }

                //暂停上一个播放器
                prevComponent?.performPause()

                //播放当前视频
                vm.tracker.beforeCreateMain(playData)
                player.play(playData)
                // With an empty video id the previous component is destroyed right away; a null id
                // compares false and skips this.
                if (playData.cur?.videoId?.isEmpty() == true) {
                    finishPrevious.invoke()
                }

                //预加载下一个视频
                player.preload(playData.next)

                // At the start of a listed experiment lesson, playback pauses with the Exp reason
                // until the prompt's callback resumes it and passes a person type to the tracker.
                if (playData.isStart && LessonConfig.getExpLessons().contains(player.lessonId)) {
                    player.pause(PauseReason.Exp)
                    TransHandlerV1.withExp(
                        player.container.findViewById(R.id.player_alert_view),
                    ) {
                        player.resume(PauseReason.Exp)
                        vm.tracker.setPersonType(it)
                    }
                }

                if (topRightContainer.visibility == View.VISIBLE) {
                    topRightContainer.enableAll()
                }
            }
        }, finishPrevious)
    }
}
