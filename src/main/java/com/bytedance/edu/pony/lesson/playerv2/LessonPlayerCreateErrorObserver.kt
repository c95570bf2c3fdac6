/*
 * Reacts to each lesson error the view model publishes: it marks playback as ended in the tracker,
 * then either finishes the player or shows the error, and finally toasts a message for known
 * codes.
 */
package com.bytedance.edu.pony.lesson.playerv2

import androidx.lifecycle.Observer
import com.bytedance.edu.pony.lesson.common.service.FinishReason
import com.bytedance.edu.pony.lesson.playerv2.vm.LessonVM
import com.bytedance.edu.pony.lesson.video.lightning.IVideoController
import com.bytedance.pony.guix.toast.ToastUtil
import com.bytedance.pony.middleware.network.EAIException

internal class LessonPlayerCreateErrorObserver<T>(
    private val vm: LessonVM,
    private val player: LessonPlayer,
    private val controller: IVideoController
) : Observer<Pair<Int, EAIException>> {

    override fun onChanged(it: Pair<Int, EAIException>) {
        // Runs first for every error, including ones that only show an error view.
        vm.tracker.afterPlay(false)
        // these errors end the lesson, all others are shown to the user
        when (it.second.code) {
            100, 101, 102, 103, 104, 105 -> player.finish(FinishReason.Error)
            111 -> player.finish(FinishReason.Error)
            else -> player.showError(it)
        }

        // Codes 106, 107 and 112 both show the error and get a toast, code 104 finishes with a
        // fixed text, and code 500 only shows the error.
        val text = when (it.second.code) {
            -11004 -> it.second.message
            -11003 -> it.second.message
            100 -> "未知串行元素"
            101 -> "未知串行组件，问答V1"
            102 -> "空切片"
            103 -> "空分支"
            104 -> "未找到视频"
            105 -> "未找到组件"
            106 -> "答案本地未提交"
            107 -> "答案上传失败"
            111 -> "未找到图片素材"
            112 -> "图片素材分支未选择"
            else -> null
        }
        // No toast appears for unmapped codes, or when -11003 or -11004 carries a null message.
        ToastUtil.showToast(text ?: return)
    }
}
