package com.bytedance.edu.pony.lesson.playerv2.video

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.ILessonVM
import com.bytedance.edu.pony.lesson.common.video.IVideoWidget
import com.bytedance.edu.pony.lesson.common.video.VideoType
import com.bytedance.edu.pony.lesson.common.widgets.LessonNoDataView
import com.bytedance.edu.pony.lesson.playerv2.R
import com.bytedance.edu.pony.lesson.video.lightning.LessonVideoModelManager
import com.bytedance.edu.pony.lesson.video.lightning.OnVideoModelCallback
import com.bytedance.edu.pony.lesson.video.utils.lessonVideoLog
import com.bytedance.edu.pony.lesson.video.utils.mainLessonVideoLog
import com.bytedance.edu.pony.lesson.video.widgets.LessonVideoToastWidget
import com.bytedance.edu.pony.lesson.video.widgets.UnlockBubbleWidget
import com.bytedance.edu.pony.utils.gone
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.setWidth
import com.bytedance.edu.pony.utils.setWidthAndHeight
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.edu.pony.utils.visible
import com.bytedance.edu.pony.video.VideoPlayerStatusListener
import com.bytedance.edu.pony.video.VideoProgressListener
import com.bytedance.pony.xspace.network.rpc.common.LessonUsageType
import com.ss.ttvideoengine.model.VideoModel
import java.util.ArrayList
import kotlin.Pair
import kotlinx.android.extensions.LayoutContainer

open class SimpleLessonVideoWidget : FrameLayout, IVideoWidget, LayoutContainer {
  companion object {
    /**
     * Held in the companion object, so one flag is shared by every instance of this widget, and a
     * setDataSource call on any of them resets it.
     */
    private var hasReportSpeedEndWhenPageFinish = false
  }

  var vid: String? = null
  override var positionParams: String? = null

  // 是否已拿到视频数据
  private var didVideoModelPlayed = false

  // 是否收到渲染第一帧回调
  internal var hasFirstRenderStart = false

  // 是否播放contentUrl 失败
  private var isError = false

  // 是否快进完成
  internal var isQuicklySeekToComplete = false
  private var isSlideToComplete = false

  internal var isReplaying = false

  // 是否需要上报进入视频学习数据
  internal var uploadEnterVideoStudyData = false

  // 加载数据超时 Handler
  internal val loadingHandler = Handler()

  private var isWidthHeightRatio169 = false
  private var pendingPlayVideoModel = false
  internal var currentPlayVid: String? = null
  internal var currentVideoLoadTime = 0L

  internal var videoType: VideoType? = null
  private var titleInfo: TitleInfo? = null

  private var isFirstPlay = false

  // toolbar、title 显示隐藏状态
  internal var isComponentsVisible = false

  private var isVideoControllerWidgetEnable = false

  private val videoStatusListeners = ArrayList<VideoPlayerStatusListener>()
  private val videoProgressListeners = ArrayList<Pair<Long, VideoProgressListener>>()

  override val containerView: View?
    get() = this

  constructor(context: Context) : super(context)

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs)


  private fun handleComponentVisibility() {
    when (videoType) {
      VideoType.VideoWithTitleAndBottomWidget -> {
        if (isFirstPlay || isComponentsVisible) {
          isFirstPlay = false
          backwardIV.visible()
          forwardIV.visible()
          topTitleWidget.visible()
          if (isVideoControllerWidgetEnable) {
            bottomControllerWidget.visible()
            videoTimeTV.bringToFront()
            videoTimeTV.visible()
          }
        } else {
          if (!isComponentsVisible) {
            goneTopWidget()
            goneBottomControllerWidget()
            videoTimeTV.gone()
            btnCamera.gone()
          }
        }
      }

      VideoType.VideoWithBottomWidget -> {
        if (isFirstPlay || isComponentsVisible) {
          isFirstPlay = false
          backwardIV.gone()
          forwardIV.gone()
          topTitleWidget.gone()
          if (isVideoControllerWidgetEnable) {
            bottomControllerWidget.visible()
            videoTimeTV.bringToFront()
            videoTimeTV.visible()
          }
        } else {
          if (!isComponentsVisible) {
            topTitleWidget.gone()
            goneBottomControllerWidget()
            btnCamera.gone()
            videoTimeTV.gone()
          }
        }
        // In the bottom-only layout these three views stay hidden whichever way the components are
        // toggled.
        errorBackIV.gone()
        unlockBubble.gone()
        reportTV.gone()

      }

      VideoType.VideoWithNothing -> {
        topTitleWidget.gone()
        bottomControllerWidget.gone()
        btnCamera.gone()
        videoTimeTV.gone()
        errorBackIV.gone()
        unlockBubble.gone()
      }

      else -> {}
    }
    // Any visibility change dismisses the toast.
    videoToastWidget.dismiss()
  }

  override fun toggleComponentsVisible() {
    when (videoType) {
      VideoType.VideoWithTitleAndBottomWidget, VideoType.VideoWithBottomWidget -> {
        // Toggling only applies to the two layouts that have overlay components. The auto-dismiss
        // delay is restarted before the new state is applied.
        isComponentsVisible = !isComponentsVisible
        startDismissComponentsDelay()
        handleComponentVisibility()
      }
      else -> {}
    }
  }

  private fun doAfterFirstRenderStart() {
    if (isError) {
      errorView.visible()
      errorView.showLoading(GLessonContext.topActivity.getString(R.string.video_play_fail), true)
    }
  }

  /*
  * 返回后拉回卡片还要走初始化，会导致标记位还是true，因此这时候判断了currentPlayVid的id
  * */
  private val onVideoModelCallback = object : OnVideoModelCallback {
    override fun onVideoModelSuccess(videoModel: VideoModel, vid: String) {
      // Results are handled on the main looper. A result whose vid no longer matches
      // currentPlayVid comes from an earlier data source and is dropped, even if the same card is
      // set up again.
      Handler(Looper.getMainLooper()).post {
        if (vid != currentPlayVid) return@post
        mainLessonVideoLog(
          this@SimpleLessonVideoWidget, "onSuccess, ${videoModel.hashCode()}", "Thread: ${Thread.currentThread().name}"
        )
        didVideoModelPlayed = true
        // Plays only when setDataSource found no cached model and asked for a fetch. Clearing the
        // flag first means a repeated success callback cannot start playback twice.
        if (pendingPlayVideoModel) {
          pendingPlayVideoModel = false
          playVideoModel(videoModel)
        }
      }
    }

    override fun onVideoModelError(vid: String) {
      mainLessonVideoLog(
        this@SimpleLessonVideoWidget, "onError, ${vid}", "Thread: ${Thread.currentThread().name}"
      )
      // 播放失败
      isError = true
      errorView.visible()
      isPlaying = false
      errorView.showLoading(GLessonContext.topActivity.getString(R.string.video_play_fail), true)
    }

    override fun onVideoModelFetchLog(videoModel: VideoModel, success: Boolean) {
      uploadVideoModelFetchLog(videoModel, success)
    }
  }

  override fun pause(uploadVideoAction: Boolean) {
    requestPause()
    if (uploadVideoAction) {
      videoURL?.let { url ->
        if (!isCrystalFinished() && !isReplaying) {
          updateAllPlayer { player ->
            uploadVideoQuit(
              url, vid,
              player.currentPlaybackTime.toLong(), player.duration.toLong(),
              System.currentTimeMillis() - currentVideoLoadTime, mOrientationItem
            )

            uploadVideoLongPressSpeedEnd(vid, System.currentTimeMillis() - (System.currentTimeMillis()/1000))
          }
        }
      }
    }
  }


  final override fun setDataSource(
    videoId: String,
    videoType: VideoType,
    titleInfo: TitleInfo,
    retryBlock: (() -> Unit)?
  ) {
    // Every per-video flag is reset here, so state from the previous vid cannot leak into this
    // one.
    didVideoModelPlayed = false
    hasFirstRenderStart = false
    isError = false
    isQuicklySeekToComplete = false
    currentVideoLoadTime = SystemClock.elapsedRealtime()
    currentPlayVid = videoId
    this.videoType = videoType
    this.titleInfo = titleInfo
    hasReportSpeedEndWhenPageFinish = false
    isReplaying = false
    isSlideToComplete = false
    uploadEnterVideoStudyData = true //设置为true 需要上报
    // 处理16/9 大屏情况
    if (UiUtil.getScreenWidth(context) * 1f / UiUtil.getScreenHeight(context) > 16f / 9 && videoType == VideoType.VideoWithTitleAndBottomWidget) {
      isWidthHeightRatio169 = true
      val horizontalMargin = UiUtil.dp2px(50f)
      findViewById<LinearLayout>(R.id.topTitleContainer).margin(
        horizontalMargin, null, horizontalMargin, null
      )
      findViewById<LinearLayout>(R.id.bottomControllerContainer).margin(
        horizontalMargin, null, horizontalMargin, null
      )
      findViewById<FrameLayout>(R.id.progressContainer).margin(
        progressSafeMargin, null, progressSafeMargin, null
      )
    }

    if (videoType == VideoType.VideoWithBottomWidget) {
      findViewById<TextView>(R.id.videoTimeTV).margin(
        null, null, null, UiUtil.dp2px(72f)
      )
      findViewById<FrameLayout>(R.id.progressContainer).margin(
        null, null, null, UiUtil.dp2px(34f)
      )
      findViewById<LinearLayout>(R.id.bottomControllerContainer).margin(
        null, null, null, UiUtil.dp2px(12f)
      )

      val w = UiUtil.dp2px(22f)
      findViewById<AppCompatImageView>(R.id.playIV).setWidthAndHeight(w, w)
      findViewById<TextView>(R.id.speedTV).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)

      findViewById<VideoSpeedSelectWidget>(R.id.changeSpeedLayout)
        .let { view ->
          val itemWidth = UiUtil.dp2px(130f)
          view.setWidth(itemWidth)
          // The 130dp speed selector gets a right margin of minus its own width.
          view.margin(null, null, -itemWidth)
        }
      findViewById<LessonVideoToastWidget>(R.id.videoToastWidget).margin(
        null, UiUtil.dp2px(15f), null, null
      )
    }
    initProgressWidget()
    currentPlayVid = videoId
    // Cleared before the cache lookup, so a pending play left over from an earlier call cannot
    // fire for this vid.
    pendingPlayVideoModel = false
    val videoModel = LessonVideoModelManager
      .getVideoModel(currentPlayVid)
    // If there is no cached model, fetch it, show the loading state after 1200 ms, and play from
    // onVideoModelCallback. If the model is cached, playback starts right away.
    if (videoModel == null) {
      pendingPlayVideoModel = true
      mainLessonVideoLog(this, "fetchVideoModel")
      LessonVideoModelManager.fetchVideoModel(currentPlayVid)
      loadingHandler.postDelayed({
        errorView.visible()
        errorBackIV.visible()
        errorView.showLoading(null, false, true)
      }, 1200)
      LessonVideoModelManager.registerVideoModelCallback(onVideoModelCallback)
    } else {
      mainLessonVideoLog(this, "playVideoModel")
      playVideoModel(videoModel)
    }

    handleComponentVisibility()
    if (videoType == VideoType.VideoWithTitleAndBottomWidget) {
      initTitle(titleInfo)
    }

    // Videos that are not on the main axis show the loading view at once, whatever the cache
    // result was.
    if (!isMainAxisVideo()) {
      // 支线视频直接显示加载界面
      lessonVideoLog("setDataSource")
      errorView.visible()
      errorBackIV.visible()
      errorView.showLoading(null, false)
    }

    // The top-right entry is shown, and lessonEntryUtils started, only in the title-and-bottom
    // layout outside pre-experience mode.
    if (videoType == VideoType.VideoWithNothing || videoType == VideoType.VideoWithBottomWidget || GLessonContext.isPreExp()) {
      topRightContainer.gone()
    } else {
      lessonEntryUtils.start()
      topRightContainer.visible()
    }

    // A retry keeps the registered progress and status listeners. A fresh data source clears them
    // and the parallel components.
    if (retryBlock != null) {
      retryBlock()
    } else {
      parallelComponentsController.clear()
      videoProgressListeners.clear()
      videoStatusListeners.clear()
    }

    val vm: ILessonVM? = GLessonContext.vm
    // Rank-test lessons never show the report entry.
    if (vm?.usageType == LessonUsageType.RankTest) { // 冲榜类型，不显示
      reportTV.gone()
    }
  }


}
