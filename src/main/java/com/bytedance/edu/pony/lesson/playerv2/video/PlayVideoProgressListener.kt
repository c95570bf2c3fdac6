/*
 * A progress callback for a lesson video that runs on each tick. It refreshes the top-level
 * logging and study-data variables, syncs the widget's progress bar and clears the error view. It
 * then forwards the position to the evaluation and parallel-component controllers. All state lives
 * on the widget or in top-level variables. A one-shot widget flag schedules the enter-video report
 * once, 50 ms after an update sees it set.
 */
package com.bytedance.edu.pony.lesson.playerv2.video

import android.view.View
import android.widget.TextView
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.utils.detailVideoIdForLog
import com.bytedance.edu.pony.lesson.common.utils.videoProgressForLog
import com.bytedance.edu.pony.lesson.common.utils.videoProgressForStudyData
import com.bytedance.edu.pony.lesson.common.utils.videoStartPos
import com.bytedance.edu.pony.lesson.common.video.VideoType
import com.bytedance.edu.pony.lesson.playerv2.R
import com.bytedance.edu.pony.utils.gone
import com.bytedance.edu.pony.video.SimpleVideoView
import com.bytedance.edu.pony.video.VideoProgressListener
import com.bytedance.pony.xspace.network.rpc.common.LessonUsageType
import com.ss.ttvideoengine.model.VideoModel
import kotlin.jvm.internal.Ref

/**
 * 视频播放进度监听
 */
class PlayVideoProgressListener(
    private val view: SimpleVideoView,
    private val ref: Ref.LongRef,
    private val widget: SimpleLessonVideoWidget,
    private val model: VideoModel
) : VideoProgressListener {
    /**
     * Returns early once the hosting activity is destroyed, so no view work runs after teardown.
     */
    override fun onUpdate(progress: Long) {
        if (widget.isActivityDestroyed) {
            return
        }
        if (widget.isActivityDestroyed) {
            return
        }
        // 用于分析的视频id
        if (widget.isMainAxisVideo && widget.simpleVideoType != VideoType.VideoWithNothing) {
            // A main-axis video of any type other than VideoWithNothing logs an empty detail id;
            // every other video logs the widget's videoId.
            detailVideoIdForLog = ""
        } else {
            detailVideoIdForLog = widget.videoId
        }
        // 用于分析的播放进度
        if (widget.simpleVideoType != VideoType.VideoWithNothing) {
            // -1 marks progress as absent, both here for VideoWithNothing and below when study
            // data need not be uploaded.
            videoProgressForLog = progress
        } else {
            videoProgressForLog = -1
        }
        if (widget.needUploadStudyData()) {
            videoProgressForStudyData = progress
        } else {
            videoProgressForStudyData = -1
        }
        // 非手动拖动且视频未播放完成时才同步视频进度到进度条
        if (!widget.isSlidingProgressBar && !widget.isVideoComplete && !widget.isSlideToComplete) {
            widget.progressController?.updateCurrentVideoProgress(progress)
        }
        // 隐藏错误页面
        if (progress > 0) {
            widget.hideErrorView()
            // Tips appear only when progress is positive, and never for VideoWithNothing or
            // rank-test lessons.
            if (widget.simpleVideoType != VideoType.VideoWithNothing && GLessonContext.vm?.usageType != LessonUsageType.RankTest) {
                widget.showTips()
            }
        }
        // This is set on every update, including one with progress 0.
        widget.hasFirstRenderStart = true
        // 进入视频后延迟50ms发送进入视频埋点
        if (widget.uploadEnterVideoStudyData) {
            // The flag is cleared before posting, so later ticks within the 50 ms window cannot
            // schedule a second report.
            widget.uploadEnterVideoStudyData = false
            // The start position is read when the delayed task runs, not taken from this tick's
            // progress value.
            view.postDelayed({
                // 进入视频埋点
                widget.uploadStudyDataWithEventName("enterVideo")
                // 记录视频真实开始播放的毫秒
                videoStartPos = widget.getCurrentPlayPosition()
            }, 50)
        }
        // 初始化未走完视频
        widget.finishVideoBeforeTheEnd = false
        widget.videoEvaluateManager.onProgressUpdate(progress)
        widget.parallelComponentsController.onProgressUpdate(ref.element, progress)
        // 组件不可见时隐藏时间文字
        if (!widget.isComponentsVisible && widget.findViewById<TextView>(R.id.videoTimeTV).visibility == View.VISIBLE) {
            widget.findViewById<TextView>(R.id.videoTimeTV).gone()
        }
    }
}
