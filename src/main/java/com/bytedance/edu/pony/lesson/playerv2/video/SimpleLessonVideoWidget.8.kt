package com.bytedance.edu.pony.lesson.playerv2.video

import android.content.Context
import android.os.SystemClock
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.utils.globalMainModuleStartTime
import com.bytedance.edu.pony.lesson.common.utils.containerStartTimeStr
import com.bytedance.edu.pony.lesson.common.utils.report
import com.bytedance.edu.pony.lesson.common.video.IVideoBreakPointReporter
import com.bytedance.edu.pony.lesson.common.video.IVideoWidget
import com.bytedance.edu.pony.lesson.common.video.VideoType
import com.bytedance.edu.pony.lesson.common.widgets.LessonNoDataView
import com.bytedance.edu.pony.lesson.common.widgets.NoDataType
import com.bytedance.edu.pony.lesson.playerv2.R
import com.bytedance.edu.pony.lesson.video.utils.VideoCacheRatioCalculator
import com.bytedance.edu.pony.lesson.video.utils.mainLessonVideoLog
import com.bytedance.edu.pony.utils.gone
import com.bytedance.edu.pony.utils.visible
import com.bytedance.edu.pony.video.SimpleVideoView
import com.bytedance.edu.pony.video.VideoPlayerStatusListener
import com.bytedance.edu.pony.video.VideoProgressListener
import com.bytedance.edu.pony.video.clearVideoProgressListener
import com.bytedance.edu.pony.video.clearVideoStateListener
import com.bytedance.edu.pony.video.registerVideoProgressListener
import com.bytedance.edu.pony.video.registerVideoStateListener
import com.bytedance.edu.pony.video.setTTVideoEngineResolution
import com.bytedance.edu.pony.video.unregisterVideoProgressListener
import com.bytedance.edu.pony.video.unregisterVideoStateListener
import com.bytedance.edu.pony.video.updateVideoLayout
import com.bytedance.edu.pony.video.config.SimpleVideoConfig
import com.bytedance.edu.pony.video.datasource.videomodel.VideoModelDataSource
import com.bytedance.edu.pony.video.renderview.VideoLayoutParams
import com.bytedance.edu.pony.video.utils.getHeight
import com.bytedance.edu.pony.video.utils.getWidth
import com.bytedance.pony.xspace.settings.isUseNativeRenderType
import com.bytedance.pony.xspace.settings.isVideoLogEnable
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.model.VideoModel
import kotlinx.android.extensions.LayoutContainer

open class SimpleLessonVideoWidget @JvmOverloads constructor(
    context: Context
) : FrameLayout(context) ,
    IVideoWidget, LayoutContainer {

    override val containerView: View
        get() = this

    private val videoPlayer: SimpleVideoView
        get() = findViewById(R.id.videoPlayer)

    private val errorView: LessonNoDataView
        get() = findViewById(R.id.errorView)

    private val errorBackIV: AppCompatImageView
        get() = findViewById(R.id.errorBackIV)

    private var currentVideoLoadTime = 0L
    private var videoType: VideoType? = null
    private var enableReportBreakPoint: Boolean = false
    private var disableBreakPointReport: Boolean = false
    private var titleInfo: IVideoWidget.TitleInfo? = null
    private var isError = false
    private var isReadVideo = false
    private var videoLoadTime = 0L
    private var videoBreakPointReporter: IVideoBreakPointReporter? = null
    private var hasFirstRenderStart = false
    private var isActivityDestroyed = false
    private var isVideoComplete = false
    private var currentPlayVid: String? = null

    private val videoStatusListeners: ArrayList<VideoPlayerStatusListener> = arrayListOf()
    private val videoProgressListeners: ArrayList<Pair<Long, VideoProgressListener>> = arrayListOf()
    private var didVideoModelPlayed = false
    open fun playVideoModel(videoModel: VideoModel) {
        // Read once, because the property getter calls findViewById on every access.
        val videoPlayer: SimpleVideoView = this.videoPlayer
        videoPlayer.setReuseRenderView(true)
        var beginPlayTime = startPlayTime
        // 起播位置距视频结尾不足 5 秒时，回退到结尾前 5 秒
        if (videoModel.getVideoRefInt(3) * 1000L > 0L
            && videoModel.getVideoRefInt(3) * 1000L - 5000L <= beginPlayTime
        ) {
            // For example, a 120 s video (120000 ms) asked to start at 118000 ms starts at 115000
            // ms instead; maxOf keeps videos shorter than 5 s from getting a negative start, so
            // they begin at 0.
            beginPlayTime = maxOf(videoModel.getVideoRefInt(3) * 1000L - 5000L, 0L)
        }
        val dataSource = VideoModelDataSource(
            videoModel,
            beginTime = beginPlayTime,
            enableLogging = isVideoLogEnable,
            preferH265 = isUseNativeRenderType
        )
        val viewStateHandler = PlayVideoModelStateHandler(videoPlayer, this, videoModel)
        videoPlayer.setVideoDataSource(dataSource, SimpleVideoConfig(viewStateHandler = viewStateHandler))
        videoPlayer.setTTVideoEngineResolution(Resolution.SuperHigh)
        isVideoComplete = false
        VideoCacheRatioCalculator.playVideo(currentPlayVid)
        // Drops every listener left from an earlier call, so each play starts with only the
        // listeners registered below.
        videoPlayer.clearVideoStateListener()
        videoPlayer.clearVideoProgressListener()
        mainLessonVideoLog("play video model")
        setLatestVideoSpeed()

        val layoutParams = VideoLayoutParams()
        val vWidth = videoModel.getWidth()
        val vHeight = videoModel.getHeight()
        videoPlayer.updateVideoLayout(layoutParams.applyVideoSize(VideoLayoutParams.VideoSize(vWidth, vHeight)))

        videoPlayer.registerVideoStateListener(
            PlayVideoModelStatusListener(
                videoPlayer,
                this,
                videoModel
            )
        )
        // Fires every 10 s (10 * 1000 ms); a break point is reported only while reporting is
        // enabled, not disabled, the activity is alive and a lesson player exists.
        videoPlayer.registerVideoProgressListener(
            10 * 1000L,
            object : VideoProgressListener {
                override fun onUpdate(mills: Long) {
                    if (!disableBreakPointReport && !isActivityDestroyed && GLessonContext.player != null) {
                        if (enableReportBreakPoint) {
                            videoBreakPointReporter?.onBreakPointReport(mills)
                        }
                    }
                }
            })
        // Fires every 100 ms, starting from the adjusted start position rather than the requested
        // one.
        videoPlayer.registerVideoProgressListener(
            100,
            PlayVideoModelProgressListener(videoPlayer, beginPlayTime, this, videoModel)
        )
        // Set before replaying the pending lists, so from here on register and unregister calls go
        // straight to the player instead of the lists.
        didVideoModelPlayed = true
        // 播放前暂存的监听，在此补充注册到播放器
        if (!videoStatusListeners.isEmpty()) {
            videoStatusListeners.forEach {
                videoPlayer.registerVideoStateListener(it)
            }
        }
        if (!videoProgressListeners.isEmpty()) {
            videoProgressListeners.forEach {
                videoPlayer.registerVideoProgressListener(it.first, it.second)
            }
        }
    }

    /**
     * && binds tighter than ||, so any main-axis video counts regardless of videoType; explanation
     * videos must also not be read videos.
     */
    private fun isMainVideoOrExplainVideo(): Boolean =
        isMainAxisVideo || videoType == VideoType.VideoWithTitleAndBottomWidget && !isReadVideo

    private val isExplainVideo get() = !isMainAxisVideo && videoType == VideoType.VideoWithTitleAndBottomWidget && !isReadVideo


    /**
     * Until the first play, listeners are kept in a list, because listeners on the player would be
     * wiped by the clear in playVideoModel.
     */
    override fun registerStatusListener(listener: VideoPlayerStatusListener) {
        if (!didVideoModelPlayed) {
            videoStatusListeners.add(listener)
            return
        }
        videoPlayer.registerVideoStateListener(listener)
    }

    override fun unregisterStatusListener(listener: VideoPlayerStatusListener) {
        if (!didVideoModelPlayed) {
            videoStatusListeners.remove(listener)
            return
        }
        videoPlayer.unregisterVideoStateListener(listener)
    }

    override fun registerProgressListener(interval: Long, listener: VideoProgressListener) {
        if (!didVideoModelPlayed) {
            videoProgressListeners.add(Pair(interval, listener))
            return
        }
        videoPlayer.registerVideoProgressListener(interval, listener)
    }

    override fun unregisterProgressListener(listener: VideoProgressListener) {
        if (!didVideoModelPlayed) {
            // When no pair matches, remove(null) finds nothing and the list is unchanged.
            videoProgressListeners.firstOrNull {
                it.second == listener
            }.let {
                videoProgressListeners.remove(it)
            }
            return
        }
        videoPlayer.unregisterVideoProgressListener(listener)
    }


    fun showErrorView(errorType: NoDataType) {
        // Retrying from this overload reloads the current video through retry().
        showErrorView(errorType = errorType, {
            retry()
        })
    }

    /**
     * 展示错误界面
     */
    override fun showErrorView(errorType: NoDataType, retryBlock: () -> Unit): LessonNoDataView {
        // 视频加载结束
        videoLoadTime = SystemClock.elapsedRealtime() - currentVideoLoadTime
        // 视频加载错误
        report(
            "loading_result", hashMapOf(
                "position" to if (hasFirstRenderStart) "start" else "learning",
                "start_time" to globalMainModuleStartTime.toString(),
                "loading_time" to videoLoadTime.toString(),
                "stop_loading_type" to "fail",
                "start_time_container" to containerStartTimeStr
            )
        )

        isError = true
        hideVideoLoadingAnim()
        errorView.visible()
        errorBackIV.visible()
        errorView.showErrPage(withAnim = false)
        errorView.setType(errorType)
        // Without a network, the page switches to the network-missing type and retryBlock is not
        // run; otherwise it retries and shows the loading state.
        errorView.refreshClick {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                errorView.setType(NoDataType.NET_MISSING)
            } else {
                retryBlock()
                errorView.showLoading(withAnim = false)
            }
        }
        return errorView
    }

    fun hideErrorView() {
        if (errorView.visibility == View.VISIBLE) {
            errorView.gone()
        }
        if (errorBackIV.visibility == View.VISIBLE) {
            errorBackIV.gone()
        }
    }

    /**
     * Reloads the last vid and video type, with an empty TitleInfo when none was stored and no
     * retry block.
     */
    override fun retry() {
        setDataSource(
            currentPlayVid, videoType,
            titleInfo = titleInfo ?: IVideoWidget.TitleInfo(),
            retryBlock = {}
        )
    }
}
