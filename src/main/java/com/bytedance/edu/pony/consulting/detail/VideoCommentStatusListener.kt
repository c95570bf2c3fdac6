/*
 * Turns video player status events into UI state on VideoCommentActivity. It sets the play
 * button's selected state, the completion and sliding flags, progress-controller updates, a
 * delayed buffering spinner and error views. It writes the activity's fields directly, so the
 * activity's own logic reads whatever the latest event set. Events outside the listed cases are
 * ignored.
 */
package com.bytedance.edu.pony.consulting.detail

import com.bytedance.common.utility.NetworkUtils
import com.bytedance.edu.pony.consulting.R
import com.bytedance.edu.pony.lesson.common.widgets.NoDataType
import com.bytedance.edu.pony.video.BufferingEnd
import com.bytedance.edu.pony.video.BufferingStart
import com.bytedance.edu.pony.video.Complete
import com.bytedance.edu.pony.video.IVideoStatus
import com.bytedance.edu.pony.video.LoadState
import com.bytedance.edu.pony.video.Pause
import com.bytedance.edu.pony.video.Play
import com.bytedance.edu.pony.video.RenderStart
import com.bytedance.edu.pony.video.SeekComplete
import com.bytedance.edu.pony.video.SimpleVideoView
import com.bytedance.edu.pony.video.Stop
import com.bytedance.edu.pony.video.VideoPlayerStatusListener
import com.bytedance.edu.pony.video.videoDuration
import com.bytedance.edu.pony.video.videoPlayPosition
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.ttvideoengine.model.VideoModel

import androidx.appcompat.widget.AppCompatImageView

/**
 * view only supplies the context for the network check on a LoadState event.
 */
class VideoCommentStatusListener(
    private val view: SimpleVideoView,
    private val activity: VideoCommentActivity,
    private val model: VideoModel
) : VideoPlayerStatusListener {

    override fun onVideoStatusChanged(videoStatus: IVideoStatus) {
        if (PatchProxy.proxy(arrayOf(videoStatus), this, changeQuickRedirect, false, 1254).isSupported) {

            return
        }
        when (videoStatus) {
            is Play -> {
                activity.isVideoComplete = false
                // playIV is selected while playing; Pause, Complete and Stop clear it. Complete
                // and Stop both mark the video as complete, and Play clears that mark.
                activity.findViewById<AppCompatImageView>(R.id.playIV).isSelected = true
                activity.isSlideToComplete = false
                // On Play the progress controller gets the current position; the duration is sent
                // separately on RenderStart.
                activity.progressController
                    ?.updateCurrentVideoProgress(activity.findViewById<SimpleVideoView>(R.id.videoView).videoPlayPosition)
            }

            is Pause -> {
                activity.findViewById<AppCompatImageView>(R.id.playIV).isSelected = false
            }

            is Complete -> {
                activity.findViewById<AppCompatImageView>(R.id.playIV).isSelected = false
                activity.isVideoComplete = true
            }

            is Stop -> {
                activity.findViewById<AppCompatImageView>(R.id.playIV).isSelected = false
                activity.isVideoComplete = true
            }

            is BufferingStart -> {
                // The spinner is posted on the activity's bufferingHandler to appear 200 ms after
                // buffering starts; BufferingEnd calls hideVideoLoadingAnim.
                activity.bufferingHandler.postDelayed({
                    activity.showVideoLoadingAnim()
                }, 200)
            }

            is BufferingEnd -> {
                activity.hideVideoLoadingAnim()
            }

            is com.bytedance.edu.pony.video.Error -> {
                activity.showErrorView(
                        NoDataType.NETOFFLINE
                )
            }

            is SeekComplete -> {
                // Both SeekComplete and RenderStart clear isSlidingProgressBar.
                activity.isSlidingProgressBar = false
            }

            is RenderStart -> {
                activity.isSlidingProgressBar = false
                activity.progressController
                    ?.setVideoDuration(activity.findViewById<SimpleVideoView>(R.id.videoView).videoDuration)
            }

            is LoadState -> {
                // Only state 3 leads to an error view. In that case NET_MISSING is shown when no
                // network is available, and NETOFFLINE otherwise, the same type an Error event
                // shows.
                if (videoStatus.state == 3) {
                    if (!NetworkUtils.isNetworkAvailable(view.context)) {
                        activity.showErrorView(
                                NoDataType.NET_MISSING
                        )
                    } else {
                        activity.showErrorView(
                                NoDataType.NETOFFLINE
                        )
                    }
                }
            }
        }
    }

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
