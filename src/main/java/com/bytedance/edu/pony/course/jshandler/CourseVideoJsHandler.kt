/*
 * Connects a web page's video player commands to the native video view of a CourseWebActivity.
 * playerAction reads an integer actionType, matches it against the PlayerAction codes and runs the
 * matching play, pause, seek, mute, volume, speed or source change. getPlayerInfo replies with the
 * current position, duration and playback state. Seek and info replies are sent later: the code
 * registers a one-time VideoPlayerStatusListener, which replies on SeekComplete or Prepared and
 * then posts its own removal. The isFirstPause flag is shared across calls and decides whether a
 * pause command is ignored.
 */
package com.bytedance.edu.pony.course.jshandler

import com.bytedance.edu.pony.course.CourseWebActivity
import com.bytedance.edu.pony.course.mixrender.CourseMixRenderHelper
import com.bytedance.edu.pony.utils.postDelayed
import com.bytedance.edu.pony.video.IVideoStatus
import com.bytedance.edu.pony.video.Prepared
import com.bytedance.edu.pony.video.SeekComplete
import com.bytedance.edu.pony.video.SimpleVideoView
import com.bytedance.edu.pony.video.VideoPlayerStatusListener
import com.bytedance.edu.pony.video.ttVideoEnginePlaybackState
import com.bytedance.edu.pony.video.videoDuration
import com.bytedance.edu.pony.video.videoPlayPosition
import com.bytedance.edu.pony.video.isPlaying
import com.bytedance.edu.pony.video.pause
import com.bytedance.edu.pony.video.play
import com.bytedance.edu.pony.video.registerVideoStateListener
import com.bytedance.edu.pony.video.seekTo
import com.bytedance.edu.pony.video.setMute
import com.bytedance.edu.pony.video.setSpeed
import com.bytedance.edu.pony.video.setVolume
import com.bytedance.edu.pony.video.stop
import com.bytedance.edu.pony.video.unregisterVideoStateListener
import com.bytedance.edu.pony.video.utils.VideoModelParser
import com.bytedance.pony.xspace.web.jsbridge.JsBridgeProvider
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import org.json.JSONObject

class CourseVideoJsHandler {
    /**
     * Used only to add its vid to the seek reply; if this is null, the vid is sent as an empty
     * string.
     */
    var courseMixRenderHelper: CourseMixRenderHelper? = null;

    companion object {

        /**
         * These event names are registered as public by registerJsEvent below.
         */
        const val JS_EVENT_PLAYBACK_STATE_CHANGED = "player.playbackStateChanged"

        const val JS_EVENT_UPDATE_TIME = "player.updateTime"

        const val JS_EVENT_LOAD_STATE_CHANGED = "player.loadStateChanged"

        const val JS_EVENT_DID_FINISH = "player.didFinish"

        const val JS_EVENT_READY_TO_PLAY = "player.readyToPlay"

        const val JS_EVENT_READY_TO_DISPLAY = "player.readyToDisplay"

        /**
         * Registers each of the six event names with the privilege "public".
         */
        fun registerJsEvent() {
            JsBridgeProvider.registerJsEvent(
                JS_EVENT_PLAYBACK_STATE_CHANGED,
                "public"
            )
            JsBridgeProvider.registerJsEvent(JS_EVENT_UPDATE_TIME, "public")
            JsBridgeProvider.registerJsEvent(JS_EVENT_LOAD_STATE_CHANGED, "public")
            JsBridgeProvider.registerJsEvent(JS_EVENT_DID_FINISH, "public")
            JsBridgeProvider.registerJsEvent(JS_EVENT_READY_TO_PLAY, "public")
            JsBridgeProvider.registerJsEvent(JS_EVENT_READY_TO_DISPLAY, "public")
        }
    }

    /**
     * Starts true and is set back to true by SetVideoModel, so the first Pause command after that
     * is swallowed and only the next one pauses the video.
     */
    private var isFirstPause = true

    /**
     *  web 传递给 native 的 video 基本操作
     */
    @BridgeMethod(privilege = "public", sync = "ASYNC", value = "playerAction")
    fun playerAction(
        @BridgeContext bridgeContext: IBridgeContext,
        @BridgeParam("__all_params__") params: JSONObject
    ) {
        // A request without actionType does nothing and gets no callback.
        if (params.has("actionType").not()) {
            return
        }
        // Calls from any host other than CourseWebActivity are ignored.
        val courseWebActivity = bridgeContext.activity as? CourseWebActivity ?: return
        val videoView = courseWebActivity.mixRenderVideoView
        // actionType must arrive as a JSON integer; a value such as 2.0 or "2" fails the cast and
        // the call returns silently.
        val actionType = params.opt("actionType") as? Int ?: return
        when (actionType) {
            PlayerAction.Play.action -> {
                videoView.play()
            }

            PlayerAction.Pause.action -> {
                if (isFirstPause) {
                    isFirstPause = false
                    return
                }
                videoView.pause()
            }

            PlayerAction.Stop.action -> {
                videoView.stop()
            }

            PlayerAction.SetPlaybackSpeed.action -> {
                // A missing speed returns early, but a non-numeric or Long speed reaches setSpeed
                // as -1f through getDoubleValue.
                videoView.setSpeed(params.opt("speed")?.getDoubleValue()?.toFloat() ?: return)
            }

            PlayerAction.SetCurrentPlaybackTime.action -> {
                val playbackTime = params.opt("playbackTime") ?: return
                // playbackTime is in seconds and is converted to milliseconds, for example 12.5
                // becomes 12500.
                videoView.seekTo(playbackTime.getDoubleValue().times(1000).toLong())
                // The variable is declared lateinit so the anonymous listener can refer to itself
                // when it unregisters.
                lateinit var listener: VideoPlayerStatusListener
                listener = object : VideoPlayerStatusListener {
                    override fun onVideoStatusChanged(videoStatus: IVideoStatus) {
                        if (videoStatus is SeekComplete) {
                            val vid = this@CourseVideoJsHandler.courseMixRenderHelper?.vid
                            // Replies with code 1 if the seek succeeded and 0 if it did not,
                            // together with the current vid.
                            bridgeContext.callback(
                                BridgeResult.createSuccessResult(
                                    JSONObject(
                                        hashMapOf(
                                            "code" to if (videoStatus.isSuccess) 1 else 0,
                                            "vid" to (vid ?: "")
                                        )
                                    )
                                )
                            )
                            // The removal is posted with a 100 ms delay rather than done directly
                            // inside onVideoStatusChanged.
                            videoView.postDelayed(100L) {
                                videoView.unregisterVideoStateListener(listener)
                            }
                        }
                    }
                }
                videoView.registerVideoStateListener(listener)

            }

            PlayerAction.SetMuted.action -> {
                // muted must be a JSON boolean; any other value leaves the mute state unchanged.
                videoView.setMute(params.opt("muted") as? Boolean ?: return)
            }

            PlayerAction.SetVolume.action -> {
                // Any JSON Number is accepted here, including Int, Long and Double, and it is
                // converted to Float.
                videoView.setVolume((params.opt("volume") as? Number)?.toFloat() ?: return)
            }

            PlayerAction.SetVideoModel.action -> {
                val videoModelStr = params.opt("videoModel") as? String ?: return
                // A string that VideoModelParser cannot parse ends the call without changing the
                // source.
                val videoModel = VideoModelParser.parse(videoModelStr) ?: return
                // startTime is in seconds and defaults to 0, so 3.2 becomes a start position of
                // 3200 ms.
                val startTime = params.opt("startTime")?.getDoubleValue() ?: 0.0
                courseWebActivity.mixRenderHelper.setVideoDataSource(videoModel, startTime.times(1000L).toLong())
                isFirstPause = true
            }
        }
    }

    /**
     *  获取网页播放器信息
     */
    @BridgeMethod(privilege = "public", sync = "ASYNC", value = "getPlayerInfo")
    fun getPlayerInfo(
        @BridgeContext bridgeContext: IBridgeContext,
        @BridgeParam("__all_params__") params: JSONObject
    ) {
        val courseWebActivity = bridgeContext.activity as? CourseWebActivity ?: return
        val videoView = courseWebActivity.mixRenderVideoView
        // While the video plays, the reply is sent at once; otherwise it waits for the next
        // Prepared status.
        if (videoView.isPlaying) {
            sendPlayerInfo(bridgeContext, videoView)
        } else {
            lateinit var listener: VideoPlayerStatusListener
            listener = object : VideoPlayerStatusListener {
                override fun onVideoStatusChanged(status: IVideoStatus) {
                    if (status is Prepared) {
                        sendPlayerInfo(bridgeContext, videoView)
                        videoView.postDelayed(100L) {
                            videoView.unregisterVideoStateListener(listener)
                        }
                    }
                }
            }
            videoView.registerVideoStateListener(listener)
        }
    }

    /**
     * Position and duration are divided by 1000, which gives seconds, the same unit the page uses
     * for playbackTime.
     */
    private fun sendPlayerInfo(bridgeContext: IBridgeContext, videoView: SimpleVideoView) {
        bridgeContext.callback(
            BridgeResult.createSuccessResult(
                JSONObject(
                    hashMapOf(
                        "currentTime" to videoView.videoPlayPosition / 1000,
                        "duration" to videoView.videoDuration / 1000,
                        "playbackState" to videoView.ttVideoEnginePlaybackState,
                    )
                )
            )
        )
    }
}

// Reads a JSON number as Double; any other type yields -1.0
fun Any.getDoubleValue(): Double {
    // Long and other Number types are not matched, so they also return -1.0.
    return when (this) {
        is Int -> toDouble()
        is Double -> toDouble()
        is Float -> toDouble()
        else -> -1.0
    }
}
