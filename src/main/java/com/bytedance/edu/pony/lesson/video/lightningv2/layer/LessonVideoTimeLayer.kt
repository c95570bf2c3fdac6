/*
 * Shows a playback time label as "mm:ss" for a video layer and moves it sideways to follow a touch
 * position. Each incoming layer event is handled in processLayerEvent. Entering and exiting full
 * video fade the label with a shared animator, or hide and show it at once. The animator and
 * isFirstPlay are the only state kept between events.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.layer

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import com.bytedance.edu.pony.lesson.common.video.LessonVideoType
import com.bytedance.edu.pony.lesson.video.R
import com.bytedance.edu.pony.lesson.video.lightningv2.event.EnterFullVideo
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ExitFullVideo
import com.bytedance.edu.pony.lesson.video.lightningv2.event.SetDataSource
import com.bytedance.edu.pony.lesson.video.lightningv2.event.SetVideoTimeAlpha
import com.bytedance.edu.pony.lesson.video.lightningv2.event.UpdateVideoTimeText
import com.bytedance.edu.pony.lesson.video.lightningv2.layer.base.BaseLessonLayer
import com.bytedance.edu.pony.lesson.video.lightningv2.order.layerOrderTime
import com.bytedance.edu.pony.lesson.video.lightningv2.ProgressSafeHorizontalMargin
import com.bytedance.edu.pony.utils.gone
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.visible
import com.bytedance.edu.pony.utils.animation.dsl.autoValueAnim
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent
import kotlinx.android.synthetic.main.playerv2_layout_lesson_video_time.*

class LessonVideoTimeLayer : BaseLessonLayer() {

    // 视频时长动画
    private var animator: ValueAnimator? = null
    // Consumed by the first ExitFullVideo without animation, which is skipped so the time stays
    // hidden on first play.
    private var isFirstPlay = true

    override fun getLayoutResId(): Int {
        return R.layout.playerv2_layout_lesson_video_time
    }

    override fun getZOrder(): Int {
        return layerOrderTime
    }

    override fun initView() {}

    override fun processLayerEvent(event: BaseVideoLayerEvent): Boolean {
        when (event) {
            is SetDataSource -> {
                // For the Guess type the label's bottom margin is set to 72dp; the other margins
                // are passed as null.
                if (lessonLayerHost.videoType == LessonVideoType.Guess) {
                    videoTimeTV.margin(null, null, null, UiUtil.dp2px(72f))
                }
            }

            is UpdateVideoTimeText -> {
                // Progress is in milliseconds: 125000 gives 125 s, so 2 min and 5 s, shown as
                // "02:05". 6000000 gives 100 min, shown as "100:00" with no padding.
                val totalSec = event.progress / 1000
                val min = totalSec / 60
                val minStr = if(min >= 100) min.toString() else String.format("%02d", min)
                val sec = String.format("%02d", totalSec % 60)
                // Wider than 16:9 counts as horizontal, e.g. 2400x1080 gives 2.22 > 1.78, but only
                // when the type is not Guess.
                val isHorizontal = UiUtil.getScreenWidth(context)*1.0f/ UiUtil.getScreenHeight(context) > 16f/9 && lessonLayerHost.videoType != LessonVideoType.Guess
                // Subtracting half the view's current width centers the label on touchDistance.
                videoTimeTV.text = "$minStr:$sec"
                // 宽屏且非Guess类型时，加上进度条的水平安全边距
                videoTimeTV.translationX =
                    event.touchDistance - videoTimeTV.width / 2 + (if (isHorizontal) ProgressSafeHorizontalMargin.toFloat() else 0f)
                if (videoTimeTV.visibility != View.VISIBLE) {
                    videoTimeTV.visible()
                }
            }
            is EnterFullVideo -> {
                if (event.withAnimation) {
                    // While a fade runs, the new event is ignored and never restarts the
                    // animation.
                    if (animator?.isRunning == true) return false
                    // Fades alpha from 1 to 0 over 200 ms without making the view gone.
                    animator = autoValueAnim {
                        values = floatArrayOf(1f, 0f)
                        action = {
                            val alpha = it as Float
                            videoTimeTV.alpha = alpha
                        }
                        interpolator = AccelerateDecelerateInterpolator()
                        duration = 200
                    }.valueAnimator()
                } else {
                    // Without animation the label is hidden at once and its alpha is left
                    // unchanged.
                    videoTimeTV.gone()
                }
            }
            is ExitFullVideo -> {
                if (event.withAnimation) {
                    if (animator?.isRunning == true) return false
                    animator = autoValueAnim {
                        // The view must be visible before alpha rises, because a non-animated
                        // enter may have made it gone.
                        onStart = {
                            videoTimeTV.visible()
                        }
                        values = floatArrayOf(0f, 1f)
                        action = {
                            val alpha = it as Float
                            videoTimeTV.alpha = alpha
                        }
                        interpolator = AccelerateDecelerateInterpolator()
                        duration = 200
                    }.valueAnimator()
                } else {
                    // Only the first non-animated exit is skipped; later ones show the label.
                    if (isFirstPlay) { // 第一次播放time不显示
                        isFirstPlay = false
                        return false
                    }
                    // Alpha is reset because an earlier fade or SetVideoTimeAlpha may have left it
                    // below 1.
                    videoTimeTV.alpha = 1f
                    videoTimeTV.visible()
                }
            }
            is SetVideoTimeAlpha -> {
                videoTimeTV.alpha = event.alpha
            }
        }
        // Every branch reports false, so no event is marked as consumed here.
        return false
    }

}
