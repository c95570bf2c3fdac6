package com.bytedance.edu.pony.lesson.playerv2.video

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.animation.ValueAnimator
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.utils.LessonSp
import com.bytedance.edu.pony.lesson.common.video.IVideoWidget
import com.bytedance.edu.pony.lesson.common.video.VideoType
import com.bytedance.edu.pony.lesson.playerv2.R
import com.bytedance.edu.pony.utils.animation.dsl.valueAnim
import com.bytedance.edu.pony.utils.gone
import com.bytedance.edu.pony.utils.visible
import com.bytedance.pony.guix.bubble.PonyTooltip
import com.bytedance.pony.xspace.network.rpc.common.LessonUsageType
import kotlinx.android.extensions.LayoutContainer

class SimpleLessonVideoWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) :
    FrameLayout(context, attrs, defStyle), IVideoWidget, LayoutContainer {
    private var screenShotTipsShow: Boolean = false

    override val containerView: View
        get() = this

    private lateinit var videoType: VideoType

    /**
     * 16 dp in pixels, e.g. 48 px at density 3.0.
     */
    internal val videoHorizontalPadding by lazy {
        (16 * resources.displayMetrics.density).toInt()
    }

    private val componentsHandler = Handler(Looper.getMainLooper())
    private var isFirstPlay = false

    /**
     * Hides only when the components are currently shown and the video type has widgets; every
     * path to hiding also clears pending callbacks on componentsHandler.
     */
    private val componentsDismissRunnable = {
        if (isComponentsVisible && videoType != VideoType.VideoWithoutWidget) {
            trackWidgetHide()
            setVideoComponentsVisible(false, true)
        }

    }
    private var noteTips: PonyTooltip? = null

    override fun setVideoComponentsVisible(isVisible: Boolean, withAnim: Boolean) {
        // FrameLayout draws later children on top; bringToFront moves the view to the end so it
        // draws above its siblings.
        findViewById<FrameLayout>(R.id.bottomControllerWidget).apply {
            this.bringToFront()
        }
        // In RankTest lessons the camera button is never brought forward or shown.
        if (GLessonContext.vm?.usageType != LessonUsageType.RankTest) {
            findViewById<ImageView>(R.id.btnCamera).apply {
                this.bringToFront()
            }
        }
        if (withAnim) {
            // Animates only when the requested state differs from the current one; the animator's
            // onEnd flips isComponentsVisible, so a matching request would toggle it the wrong
            // way.
            if ((isComponentsVisible && !isVisible) || (!isComponentsVisible && isVisible)) {
                animVideoComponents()
            }
        } else {
            // The flag is assigned after cancel() so that an end callback fired by the cancelled
            // animator, which flips isComponentsVisible, cannot leave it inverted.
            componentsAnimator?.cancel()
            isComponentsVisible = isVisible
            if (this.parent != null) {
                findViewById<FrameLayout>(R.id.topTitleWidget).apply {
                    this.visibility = if (isVisible) View.VISIBLE else View.GONE
                }
                findViewById<FrameLayout>(R.id.bottomControllerWidget).apply {
                    this.visibility =
                        if (isVisible && isVideoControllerWidgetEnable) View.VISIBLE else View.GONE
                }
                if (GLessonContext.vm?.usageType != LessonUsageType.RankTest) {
                    findViewById<ImageView>(R.id.btnCamera).apply {
                        this.visibility =
                            findViewById<FrameLayout>(R.id.bottomControllerWidget).visibility
                    }
                }
            } else {
                goneTopWidget()
                goneBottomControllerWidget()
                findViewById<ImageView>(R.id.btnCamera).apply {
                    this.gone()
                }
            }

            if (isVisible) {
                findViewById<FrameLayout>(R.id.topTitleWidget).apply {
                    this.visible()
                }
                if (isVideoControllerWidgetEnable) {
                    findViewById<FrameLayout>(R.id.bottomControllerWidget).apply {
                        this.visible()
                    }
                    if (GLessonContext.vm?.usageType != LessonUsageType.RankTest) {
                        findViewById<ImageView>(R.id.btnCamera).apply {
                            this.visible()
                            findViewById<ImageView>(R.id.btnCamera).apply {
                                this.bringToFront()
                            }
                        }
                    }
                    findViewById<TextView>(R.id.videoTimeTV).apply {
                        this.bringToFront()
                        this.visible()
                    }
                }
            }
        }
        if (isVisible) {
            delayComponentsDismiss()
        } else {
            // Hiding drops any pending auto-dismiss so it cannot fire after the components are
            // already gone.
            componentsHandler.removeCallbacksAndMessages(null)
            isFirstPlay = false
        }
        // The time label shows only when the components are visible and the controller is enabled.
        findViewById<TextView>(R.id.videoTimeTV).apply {
            this.visibility =
                if (isVisible && isVideoControllerWidgetEnable) {
                    this.bringToFront()
                    View.VISIBLE
                } else View.GONE
        }
    }

    private var componentsAnimator: ValueAnimator? = null


    private var isComponentsVisible = false
    private var isVideoControllerWidgetEnable = false


    private fun goneTopWidget() {
        findViewById<FrameLayout>(R.id.topTitleWidget).apply {
            this.gone()
        }
    }

    private fun goneBottomControllerWidget() {
        findViewById<FrameLayout>(R.id.bottomControllerWidget).apply {
            this.gone()
        }
        findViewById<TextView>(R.id.videoTimeTV).apply {
            this.gone()
        }
    }

    private fun animVideoComponents() {
        // A request made during the 200 ms animation is dropped rather than queued, so the final
        // state is whatever the running animation reaches.
        if (componentsAnimator?.isRunning == true) return
        componentsAnimator = getComponentsAnimation()
        if (isComponentsVisible) {
            // reverse() runs 1→0 and fades the visible components out; start() runs 0→1 and fades
            // them in.
            componentsAnimator?.reverse()
        } else {
            findViewById<FrameLayout>(R.id.bottomControllerWidget).apply {
                this.bringToFront()
            }
            if (GLessonContext.vm?.usageType != LessonUsageType.RankTest) {
                findViewById<ImageView>(R.id.btnCamera).apply {
                    this.bringToFront()
                }
            }
            componentsAnimator?.start()
        }
    }

    private fun trackWidgetHide() {


        componentsHandler.removeCallbacksAndMessages(null)

    }


    /**
     * Each call restarts the 4000 ms countdown, so the components hide 4 s after the last call. It
     * clears every message on componentsHandler, not only the previous countdown.
     */
    fun delayComponentsDismiss() {
        componentsHandler.removeCallbacksAndMessages(null)
        componentsHandler.postDelayed(
            {
                noteTips?.dismiss()
                componentsDismissRunnable.invoke()

            }, 4000L
        )

    }

    private fun getComponentsAnimation() = valueAnim {
        setValues(0f, 1f)
        // When fading out, the time label is hidden at once, since it is not part of the alpha
        // animation.
        onStart = {
            if (isComponentsVisible) {
                findViewById<TextView>(R.id.videoTimeTV).apply {
                    this.gone()
                }
            }
        }
        action = { value ->
            val v = value as Float
            if (videoType == VideoType.VideoWithTitleAndBottomWidget) {
                findViewById<FrameLayout>(R.id.topTitleWidget).apply {
                    this.visible()
                    this.alpha = v
                }

            }
            if (isVideoControllerWidgetEnable) {
                if (videoType == VideoType.VideoWithTitleAndBottomWidget || videoType == VideoType.VideoWithBottomWidget) {
                    findViewById<FrameLayout>(R.id.bottomControllerWidget).apply {
                        this.visible()
                        this.alpha = v
                    }
                    if (GLessonContext.vm?.usageType != LessonUsageType.RankTest) {
                        findViewById<ImageView>(R.id.btnCamera).apply {
                            this.visible()
                            this.alpha = v
                        }
                    }
                }
            } else {
                // With the controller disabled, the bottom widgets and camera stay gone throughout
                // the fade.
                goneBottomControllerWidget()
                findViewById<ImageView>(R.id.btnCamera).apply {
                    this.gone()
                }
            }

        }
        interpolator = AccelerateDecelerateInterpolator()
        duration = 200
        onEnd = {
            if (isComponentsVisible) {
                findViewById<FrameLayout>(R.id.topTitleWidget).apply {
                    this.gone()
                }
                findViewById<FrameLayout>(R.id.bottomControllerWidget).apply {
                    this.gone()
                }
                findViewById<ImageView>(R.id.btnCamera).apply {
                    this.gone()
                }

            }
            isComponentsVisible = !isComponentsVisible
            if (isComponentsVisible && isVideoControllerWidgetEnable) {
                findViewById<TextView>(R.id.videoTimeTV).apply {
                    this.bringToFront()
                    this.visible()
                }
            }
        }
    }.valueAnimator()

    private fun showTips() {
        // The tip shows at most once: screenShotTipsShow guards this widget, and the
        // "personal_note_tips" preference guards later sessions.
        if (findViewById<ImageView>(R.id.btnCamera).visibility == View.VISIBLE && !screenShotTipsShow && (LessonSp.getBoolean(
                "personal_note_tips", false
            ) == false)
        ) {
            if (findViewById<ImageView>(R.id.btnCamera).visibility == View.VISIBLE) {
                screenShotTipsShow = true
                postDelayed({
                    noteTips =
                        PonyTooltip(findViewById<ImageView>(R.id.btnCamera), 0).apply {
                            setText("点这里，可以自己记笔记了")
                            setTooltipWidth(215)
                            setOutsideTouchable(true)
                        }
                    noteTips?.showAtLocation(videoHorizontalPadding)
                    // The preference is written only after the tooltip is shown, so a tip that
                    // never appears can still show later.
                    LessonSp.putBoolean("personal_note_tips", true)
                }, 200)
            }
        }
    }

    fun updateScreenShot() {

    }

}
