package com.bytedance.edu.pony.lesson.playerv2.video

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import com.bytedance.edu.pony.lesson.common.utils.LessonVideoHelperViewModel
import com.bytedance.edu.pony.lesson.common.utils.getContainerStartTimeStr
import com.bytedance.edu.pony.lesson.common.utils.getGlobalMainModuleStartTime
import com.bytedance.edu.pony.lesson.common.utils.report
import com.bytedance.edu.pony.lesson.common.utils.setLongPressed
import com.bytedance.edu.pony.lesson.common.utils.volume.getSystemVolume
import com.bytedance.edu.pony.lesson.common.utils.volume.setSystemVolume
import com.bytedance.edu.pony.lesson.common.video.IVideoWidget
import com.bytedance.edu.pony.lesson.common.video.VideoType
import com.bytedance.edu.pony.lesson.video.lightning.IVideoProgressController
import com.bytedance.edu.pony.lesson.video.widgets.CustomBrightnessAndVolumeWidget
import com.bytedance.edu.pony.lesson.video.widgets.LessonVideoToastWidget
import com.bytedance.edu.pony.lesson.video.widgets.SystemControlType
import com.bytedance.edu.pony.lesson.video.widgets.ToastType
import com.bytedance.edu.pony.lesson.video.widgets.VideoSpeedManager
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.edu.pony.utils.system.SystemUtils
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.edu.pony.video.SimpleVideoView
import com.bytedance.edu.pony.video.getVideoDuration
import com.bytedance.edu.pony.video.getVideoPlayPosition
import com.bytedance.edu.pony.video.release
import com.bytedance.edu.pony.video.setSpeed
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.edu.pony.lesson.playerv2.R
import kotlinx.android.extensions.LayoutContainer

open class SimpleLessonVideoWidget constructor(
  context: Context
) : FrameLayout(context), IVideoWidget, LayoutContainer {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  protected lateinit var componentActivity: ComponentActivity

  var videoType: VideoType? = null
  /**
   * 是否显示播放器状态组件
   */
  var isComponentsVisible = false
  private var isSlidingProgressBar = false
  /**
   * 是否正处于滑动切换
   */
  private var isSlide = false
  private var isVerticalSlide = false
  /**
   * 是否正处于长按快进/快退
   */
  var isQuicklySeek = false
  private var quicklySeekStartVideoTime = 0L
  private var quicklySeekStartModuleTime = 0L
  private var quicklySeekStartContainerTime = 0L
  var isVideoComplete = false
  var isForceDefaultSpeed = false
  var isQuicklySeekToComplete = false

  private var componentsAnimator: ValueAnimator? = null
  private val componentsHandler = Handler(Looper.getMainLooper())


  private var isDoubleClickEnable = false
  private var isQuicklySeekEnable = false


  private var progressController: IVideoProgressController? = null

  private val mInvalidPointer = -1
  private var mActivePointerId: Int = 0

  private var mDownX: Float = 0f
  private var mDownY: Float = 0f
  private var mMoveX: Float = 0f
  private var mMoveY: Float = 0f
  private var enableUploadFinishVideoStudyData = false

  private fun quicklySeek(isBackward: Boolean, duration: Int = 10000) {
    if (PatchProxy.proxy(
            arrayOf(isBackward, duration),
            this,
            changeQuickRedirect,
            false,
            6966
        ).isSupported
    ) {
      return
    }
    val currentTime = findViewById<SimpleVideoView>(R.id.videoPlayer).getVideoPlayPosition()
    val videoDuration = findViewById<SimpleVideoView>(R.id.videoPlayer).getVideoDuration()
    var targetTime = if (isBackward) {
      currentTime - duration
    } else {
      currentTime + duration
    }
    // Uses >= while the clamp below uses >, so landing exactly on videoDuration clears the upload
    // flag without setting isQuicklySeekToComplete.
    if (targetTime >= videoDuration) {
      enableUploadFinishVideoStudyData = false
    }
    //到开头了
    if (targetTime < 0) {
      targetTime = 0
    } else if (targetTime > videoDuration) {
      isQuicklySeekToComplete = true
      //到结尾了
      targetTime = videoDuration
    }
    // Set before seekTo so the seek runs with the sliding-progress state already on.
    isSlidingProgressBar = true
    seekTo(targetTime)
    // The progress controller is not updated once the video has completed.
    if (!isVideoComplete) {
      progressController?.updateCurrentVideoProgress(targetTime)
    }
  }

  override fun setDoubleClickEnable(isDoubleClickEnable: Boolean) {
    this.isDoubleClickEnable = isDoubleClickEnable
  }

  override fun setQuicklySeekEnable(isQuicklySeekEnable: Boolean) {
    this.isQuicklySeekEnable = isQuicklySeekEnable
  }

  private var isForward: Boolean = false
  private var startVolume: Float = 0.toFloat()
  private var volumeChanged = false
  private var volumeChangedStartTime = 0L
  private var volumeChangedStartModuleTime = 0L
  private var startBrightness: Float = 0.toFloat()
  private var brightnessChanged = false
  private var brightnessChangedStartTime = 0L
  private var brightnessChangedStartModuleTime = 0L

  private val touchHandler = Handler()
  /**
   * Runs 800 ms after a valid ACTION_DOWN unless up, cancel or a vertical slide removes it first;
   * it does nothing beyond marking the long press when double click is enabled or the type is
   * VideoWithNothing.
   */
  private val checkLongPressedRunnable = {
    setLongPressed(true)
    if (!isDoubleClickEnable && isQuickGestureEnable()) {
      isQuicklySeek = true
      // For this player the long press raises the speed, to 3x with a toast when quick seek is
      // enabled and to 2x otherwise; ACTION_UP restores the speed.
      if (findViewById<SimpleVideoView>(R.id.videoPlayer).isOrFollowPlayer()) {
        isForward = !findViewById<SimpleVideoView>(R.id.videoPlayer).isLoop()
        if (isQuicklySeekEnable) {
          findViewById<SimpleVideoView>(R.id.videoPlayer).setSpeed(3f)
          findViewById<LessonVideoToastWidget>(R.id.videoToastWidget).show(
              if (isForward) ToastType.QuicklyForward else ToastType.QuicklyBackward,
              "3X"
          )
        } else {
          findViewById<SimpleVideoView>(R.id.videoPlayer).setSpeed(2f)
        }
      } else {
        if (isQuicklySeekEnable) {
          findViewById<LessonVideoToastWidget>(R.id.videoToastWidget).forceDismiss()
          quicklySeek(isForward)
        }
        isForward = !findViewById<SimpleVideoView>(R.id.videoPlayer).isLoop()
      }
      // Start times are captured here so the ACTION_UP report can pair them with end times.
      if (isQuicklySeekEnable) {
        quicklySeekStartVideoTime = currentPlayPosition
        quicklySeekStartModuleTime = getGlobalMainModuleStartTime()
        isForceDefaultSpeed = false
        quicklySeekStartContainerTime = getContainerStartTimeStr().toLong()
        if (isForward) {
          if (isQuicklySeekEnable) {
            quicklyBackward3X()
          }
        }
      } else {
        report(
            view = this,
            event = "fast_pop",
            params = mapOf(
                "start_time" to getGlobalMainModuleStartTime().toString(),
                "start_time_video" to currentPlayPosition.toString(),
                "start_time_container" to getContainerStartTimeStr()
            )
        )
      }
    }
  }

  private val gestureDetector = GestureDetector(context, GestureDetector.SimpleOnGestureListener())

  private val appStatusChangeListener = object : AppUtilsCenter.OnAppStatusChangedListener {
    override fun onForeground() {
    }

    override fun onBackground() {
    }
  }

  private fun quicklyBackward3X() {
    if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6868).isSupported) {
      return
    }
    quicklySeek(true, 1500)
    // Re-posts itself every 500 ms and steps back 1500 ms each time, so playback moves backward at
    // about 3x (1500 / 500). The loop stops only when touchHandler is cleared, as on the next
    // down, a vertical slide, up, cancel or release.
    touchHandler.postDelayed(object : Runnable {
      val changeQuickRedirect: ChangeQuickRedirect? = null
      override fun run() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6856).isSupported) {
          return
        }
        quicklyBackward3X()
      }
    }, 500)
  }

  /**
   * Touch is accepted only inside a vertical band: below 44dp from the top and above 34dp from the
   * bottom, or above 90dp from the bottom while components are visible. For VideoWithBottomWidget
   * there is no top limit, and any height is accepted while components are hidden.
   */
  private fun isTouchValid(): Boolean {
    val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6963)
    if (result.isSupported) {
      return result.result as Boolean
    }
    return when {
      videoType == VideoType.VideoWithBottomWidget -> {
        !isComponentsVisible
                || mDownY < height - UiUtil.dp2px(34f)
      }
      isComponentsVisible -> {
        mDownY > UiUtil.dp2px(44f) && mDownY < height - UiUtil.dp2px(
            90f
        )
      }
      else -> {
        mDownY > UiUtil.dp2px(44f) && mDownY < height - UiUtil.dp2px(
            34f
        )
      }
    }
  }

  @SuppressLint("ClickableViewAccessibility")
  override fun onTouchEvent(ev: MotionEvent): Boolean {
    val result = PatchProxy.proxy(arrayOf(ev), this, changeQuickRedirect, false, 6900)
    if (result.isSupported) {
      return result.result as Boolean
    }
    // A true result from the gesture detector ends handling before the state machine below sees
    // the event.
    if (gestureDetector.onTouchEvent(ev)) {
      return true
    }

    if (!isEnabled) {
      return super.onTouchEvent(ev)
    }
    when (ev.actionMasked) {
      MotionEvent.ACTION_DOWN -> {
        mActivePointerId = ev.getPointerId(0)
        val pointerIndex =
            ev.findPointerIndex(mActivePointerId)
        if (pointerIndex < 0) {
          return super.onTouchEvent(ev)
        }
        mDownX = ev.getX(pointerIndex)
        mDownY = ev.getY(pointerIndex)
        //如果点击非法，不处理
        if (!isTouchValid()) {
          return false
        }
        // Clears any pending long-press check and any running quicklyBackward3X loop left from an
        // earlier gesture.
        touchHandler.removeCallbacksAndMessages(null)
        touchHandler.postDelayed(checkLongPressedRunnable, 800L)
        isSlide = false
        isVerticalSlide = false
        isQuicklySeek = false
        startVolume = SystemUtils.getSystemVolume()
        startBrightness = SystemUtils.getWindowBrightness(componentActivity)
        volumeChanged = false
        brightnessChanged = false

        parent?.requestDisallowInterceptTouchEvent(true)
        setLongPressed(false)
      }


      MotionEvent.ACTION_POINTER_UP -> {
        onSecondaryPointerUp(ev)
      }
      MotionEvent.ACTION_MOVE -> {
        val activePointerId = mActivePointerId
        // Up and cancel set the pointer to mInvalidPointer, so later moves fall through to the
        // superclass.
        if (activePointerId == mInvalidPointer) {
          return super.onTouchEvent(ev)
        }
        val pointerIndex = ev.findPointerIndex(activePointerId)
        if (pointerIndex < 0) {
          return super.onTouchEvent(ev)
        }
        val x = ev.getX(pointerIndex)
        val y = ev.getY(pointerIndex)
        val deltaX = Math.abs(x - mDownX)
        val deltaY = Math.abs(y - mDownY)
        if (deltaX > touchSlop || deltaY > touchSlop) {
          isSlide = true
        }
        // A slide counts as vertical only when the vertical distance passes touchSlop and exceeds
        // the horizontal one, and the touch lies in the valid band.
        if (deltaY > touchSlop && deltaX < deltaY && isTouchValid()) {
          isVerticalSlide = true
          parent?.requestDisallowInterceptTouchEvent(true)
        }
        // Vertical slides adjust brightness or volume, but not during a long-press quick seek or
        // for VideoWithNothing.
        if (isVerticalSlide && !isQuicklySeek && videoType != VideoType.VideoWithNothing
        ) {
          // A vertical slide cancels the pending long-press check.
          touchHandler.removeCallbacksAndMessages(null)
          // Scaled by the distance since the last move, not since down; e.g. a 100px move on a
          // 1000px-tall view gives 100 * 1.8 / 1000 = 0.18.
          val offSet = Math.abs(y - mMoveY) * 1.8f / height
          // The left half of the view controls brightness and the right half controls volume;
          // moving down lowers either one.
          if (mDownX < width / 2) {
            brightnessChanged = true
            brightnessChangedStartTime = currentPlayPosition
            brightnessChangedStartModuleTime = getGlobalMainModuleStartTime()
            var brightness =
                SystemUtils.getWindowBrightness(componentActivity)
            if (y > mMoveY) {
              brightness -= offSet
            } else {
              brightness += offSet
            }
            findViewById<CustomBrightnessAndVolumeWidget>(R.id.systemBrightnessVolumeWidget).show(
                SystemControlType.BRIGHTNESS, brightness
            )
            findViewById<LessonVideoToastWidget>(R.id.videoToastWidget).forceDismiss()
            SystemUtils.setWindowBrightness(componentActivity, brightness)
          } else {
            volumeChanged = true

            volumeChangedStartTime = currentPlayPosition
            volumeChangedStartModuleTime = getGlobalMainModuleStartTime()
            // A negative getSystemVolume() means no value is stored yet, so it is seeded from
            // SystemUtils before the offset is applied.
            if (getSystemVolume() < 0) {
              setSystemVolume(SystemUtils.getSystemVolume())
            }
            var volume = getSystemVolume()
            if (y > mMoveY) {
              volume -= offSet
            } else {
              volume += offSet
            }
            findViewById<CustomBrightnessAndVolumeWidget>(R.id.systemBrightnessVolumeWidget).show(
                SystemControlType.VOLUME, volume
            )
            findViewById<LessonVideoToastWidget>(R.id.videoToastWidget).forceDismiss()
            // Both the system volume and the stored value are updated so the next move starts from
            // the new level.
            SystemUtils.setSystemVolume(volume)
            setSystemVolume(volume)
          }
        }
        mMoveX = x
        mMoveY = y
      }
      MotionEvent.ACTION_CANCEL -> {
        mActivePointerId = mInvalidPointer
        touchHandler.removeCallbacksAndMessages(null)
      }
      MotionEvent.ACTION_UP -> {
        mActivePointerId = mInvalidPointer
        touchHandler.removeCallbacksAndMessages(null)
        parent?.requestDisallowInterceptTouchEvent(false)
        if (findViewById<LessonVideoToastWidget>(R.id.videoToastWidget).getToastType() == ToastType.QuicklyForward
            ||
            findViewById<LessonVideoToastWidget>(R.id.videoToastWidget).getToastType() == ToastType.QuicklyBackward
        ) {
          findViewById<LessonVideoToastWidget>(R.id.videoToastWidget).dismiss()
        }
        if (isQuicklySeek) {
          onQuicklySeekWhenLongPressed(
              quicklySeekStartVideoTime,
              isForward
          )

          val event =
              if (isForward) "fast_forward" else "fast_backward"
          report(
              view = this,
              event = event,
              params = hashMapOf(
                  "start_time_video" to quicklySeekStartVideoTime.toString(),
                  "start_time" to quicklySeekStartModuleTime.toString(),
                  "end_time" to getGlobalMainModuleStartTime().toString(),
                  "end_time_video" to currentPlayPosition.toString(),
                  "start_time_container" to quicklySeekStartContainerTime.toString(),
                  "end_time_container" to getContainerStartTimeStr()
              )
          )
          setLongPressed(false)
        }
        // When isForceDefaultSpeed is set, the speed is left as it is and isQuicklySeek stays
        // true.
        if (!isForceDefaultSpeed) {
          findViewById<SimpleVideoView>(R.id.videoPlayer).setSpeed(VideoSpeedManager.getCurrentSpeed().speed)
          isQuicklySeek = false
        }

        // The adjust reports fire once per gesture, using start values captured on ACTION_DOWN and
        // the values read at release.
        if (brightnessChanged) {
          report(
              view = this,
              event = "adjust_bright",
              params = hashMapOf(
                  "item_begin" to startBrightness.toString(),
                  "item_end" to SystemUtils.getWindowBrightness(componentActivity).toString(),
                  "start_time" to brightnessChangedStartModuleTime.toString(),
                  "start_time_video" to brightnessChangedStartTime.toString(),
                  "start_time_container" to getContainerStartTimeStr()
              )
          )
        }
        if (volumeChanged) {
          report(
              view = this,
              event = "adjust_volume",
              params = hashMapOf(
                  "item_begin" to startVolume.toString(),
                  "item_end" to SystemUtils.getSystemVolume().toString(),
                  "start_time" to volumeChangedStartModuleTime.toString(),
                  "start_time_video" to volumeChangedStartTime.toString(),
                  "start_time_container" to getContainerStartTimeStr()
              )
          )
        }
      }
    }
    // Every event that reaches here is consumed, including ACTION_POINTER_UP and unhandled
    // actions.
    return true
  }

  private fun isQuickGestureEnable(): Boolean {
    return videoType != VideoType.VideoWithNothing
  }
  public override fun onDetachedFromWindow() {
    if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6990).isSupported) {
      return
    }
    super.onDetachedFromWindow()

    releaseVideoWidget()

  }

  private var isReleased = false
  private fun releaseVideoWidget() {
    if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6988).isSupported) {
      return
    }
    // isReleased makes release run only once, however many times it is called.
    if (isReleased) {
      return
    }
    isReleased = true
    if (!isMainVideoOrExplainVideo() && videoType == VideoType.VideoWithBottomWidget) {
      reportSpeedEnd()
    }
    // Observers are removed from the activity-scoped view model, which can outlive this view, so
    // they do not keep calling into it after release.
    val model = ViewModelProvider(componentActivity).get(LessonVideoHelperViewModel::class.java)
    model.hideSimpleVideoToastLiveData.removeObserver(
        hideSimpleVideoToastObserver
    )
    model.onActivityDestroyLiveData.removeObserver(
        onActivityDestroyObserver
    )
    lessonEntryUtils.stop()
    parallelComponentsController.clear()
    componentsHandler.removeCallbacks(componentsDismissRunnable)
    componentsAnimator?.cancel()
    // Clears the long-press check and the quicklyBackward3X loop so neither runs after the player
    // is released.
    touchHandler.removeCallbacksAndMessages(null)
    hideVideoLoadingAnim()
    lessonNetMonitor.destroy()
    findViewById<SimpleVideoView>(R.id.videoPlayer).release()
    AppUtilsCenter.unregisterAppStatusListener(appStatusChangeListener)
  }

}
