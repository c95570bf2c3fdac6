/*
 * Handles each playback progress tick for one lesson video widget and does nothing once the
 * hosting activity is destroyed. It records the video id and position in shared log globals,
 * clears the error view once playback is past zero, and marks the first render as started. It then
 * passes the position to the evaluation manager and to the parallel components controller, which
 * also receives the earlier position held in the shared LongRef.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.video

import android.widget.TextView
import androidx.core.view.isVisible
import com.bytedance.edu.pony.lesson.common.utils.detailVideoIdForLog
import com.bytedance.edu.pony.lesson.common.utils.videoProgressForLog
import com.bytedance.edu.pony.lesson.common.video.VideoType
import com.bytedance.edu.pony.lesson.player.R
import com.bytedance.edu.pony.utils.gone
import com.bytedance.edu.pony.video.VideoProgressListener
import com.ss.ttvideoengine.model.VideoModel
import kotlin.jvm.internal.Ref

/**
 * 视频进度回调
 */
class PlayVideoModelProgressListener(
    private val previousProgress: Ref.LongRef,
    private val widget: SimpleLessonVideoWidget,
    private val model: VideoModel
) : VideoProgressListener {

    override fun onUpdate(progress: Long) {
        if (widget.isActivityDestroyed) {
            return
        }
        if (widget.isMainAxisVideo() && widget.videoType != VideoType.VideoWithNothing) {
            detailVideoIdForLog = ""
        } else {
            detailVideoIdForLog = widget.videoId
        }
        if (widget.videoType != VideoType.VideoWithNothing) {
            videoProgressForLog = progress
        } else {
            videoProgressForLog = -1
        }
        // While the user drags the bar, or after the video has finished, the bar keeps its own
        // position instead of following the player.
        if (!widget.isSlidingProgressBar && !widget.isVideoComplete) {
            widget.progressController?.updateCurrentVideoProgress(progress)
        }
        if (progress > 0) {
            widget.hideErrorView()
        }
        widget.hasFirstRenderStart = true

        widget.videoEvaluateManager.onProgressUpdate(progress)

        widget.parallelComponentsController.onProgressUpdate(
            previousProgress.element,
            progress
        )
        if (!widget.isComponentsVisible && widget.findViewById<TextView>(R.id.videoTimeTV).isVisible) {
            widget.findViewById<TextView>(R.id.videoTimeTV).gone()
        }
    }

}
