/*
 * Turns each error pair into player actions: it records a failed play, then, by the second value,
 * either finishes the lesson with an error reason or shows an error view, and toasts a fixed
 * message for known codes.
 */
package com.bytedance.edu.pony.lesson.lessonplayer

import androidx.lifecycle.Observer
import com.bytedance.edu.pony.lesson.common.service.FinishReason
import com.bytedance.edu.pony.lesson.video.lightning.IVideoController
import com.bytedance.edu.pony.lesson.lessonplayer.vm.LessonVM
import com.bytedance.pony.guix.toast.ToastUtil

class PairErrorObserver(
    private val vm: LessonVM,
    private val player: LessonPlayer,
    private val controller: IVideoController
) : Observer<Pair<Int, Int>> {
    override fun onChanged(pair: Pair<Int, Int>) {
        vm.tracker.afterPlay(false)

        // Codes 100 to 105 end the lesson; any other code, such as 106, passes the whole pair to
        // showError.
        when (pair.second) {
            100, 101, 102, 103, 104, 105 -> {
                player.finish(FinishReason.Error)
            }
            else -> {
                player.showError(pair)
            }
        }

        val msg = when (pair.second) {
            100 -> "未知串行元素"
            101 -> "未知串行组件，问答V1"
            102 -> "空切片"
            103 -> "空分支"
            104 -> "未找到视频"
            105 -> "未找到组件"
            106 -> "答案本地未提交"
            107 -> "答案上传失败"
            else -> null
        }

        msg?.run {
            ToastUtil.showToast(this)
        }
    }
}
