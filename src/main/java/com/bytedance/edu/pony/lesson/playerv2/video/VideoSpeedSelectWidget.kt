/*
 * A slide-in panel lists the playback speeds from VideoSpeedManager.speedConfigList in a vertical
 * RecyclerView. Tapping a row sends analytics through videoWidget, stores the choice in
 * VideoSpeedManager, notifies the listener and slides the panel out. Both show and dismiss go
 * through getAnimator, which builds a fresh animator from the current right margin each time.
 * isVisible flips when that animation starts, so it holds the state the panel is heading to rather
 * than where it is now.
 */
package com.bytedance.edu.pony.lesson.playerv2.video

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.edu.pony.lesson.common.utils.getContainerStartTime
import com.bytedance.edu.pony.lesson.common.utils.getContainerStartTimeStr
import com.bytedance.edu.pony.lesson.common.utils.getGlobalMainModuleStartTime
import com.bytedance.edu.pony.lesson.common.utils.report
import com.bytedance.edu.pony.lesson.common.video.IVideoWidget
import com.bytedance.edu.pony.lesson.playerv2.R
import com.bytedance.edu.pony.lesson.video.widgets.Speed
import com.bytedance.edu.pony.lesson.video.widgets.SpeedChangedListener
import com.bytedance.edu.pony.lesson.video.widgets.VideoSpeedManager
import com.bytedance.edu.pony.utils.CompatContext
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.setHeight
import com.bytedance.edu.pony.utils.animation.dsl.SpringInterpolator
import com.bytedance.edu.pony.utils.animation.dsl.valueAnim
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.widgets.recyclerview.dsl.initRecyclerView
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.MultiTypeAdapter
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder

import kotlinx.android.synthetic.main.playerv2_layout_lesson_video_speed_item.*

import kotlin.math.min

class VideoSpeedSelectWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(
    context,
    attrs,
    defStyleAttr,
    defStyleAttr
) {

    private val adapter = MultiTypeAdapter()

    /**
     * Holds the slide animation that is running, so a new slide or detaching from the window can
     * cancel it.
     */
    private var animator: ValueAnimator? = null

    /**
     * Within this class it changes only in the animator's start callback, so a second show()
     * during a slide-in returns early.
     */
    var isVisible: Boolean = false

    /**
     * Called by dismiss() just before the slide-out starts, and only when the panel counts as
     * visible.
     */
    var onDismiss = {}
        set(value) {
            field = value
        }

    /**
     * When this is null, taps still change the speed and notify the listener, but no events are
     * reported and no start times are recorded.
     */
    var videoWidget : IVideoWidget? = null

    private var speedChangedListener: SpeedChangedListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.playerv2_layout_lesson_video_speed_select, this)
        initView()
    }

    fun setSpeedChangedListener(listener: SpeedChangedListener) {
        this.speedChangedListener = listener
    }

    private fun initView() {
        background = CompatContext.getDrawable(context, R.drawable.player_drawable_shape_speed_select_bg)
        findViewById<RecyclerView>(R.id.speedListRV).initRecyclerView {
            withLinearLayout {
                orientation = RecyclerView.VERTICAL
            }
            withAdapter {
                adapter.register(Speed::class.java, SpeedItemBinder())
                adapter
            }
            withDataSet(VideoSpeedManager.speedConfigList)
        }
    }

    /**
     * Rebinding first makes the highlighted row match VideoSpeedManager.currentShowSpeed, which
     * may have changed while the panel was hidden.
     */
    fun show() {
        if (isVisible) {
            return
        }
        adapter.notifyDataSetChanged()
        getAnimator().start()
    }

    fun dismiss() {
        if (!isVisible) {
            return
        }
        onDismiss()
        getAnimator().start()
    }

    // Slides the panel in or out by animating its right margin; visibility flips when the animation starts.
    private fun getAnimator(): ValueAnimator {
        // The new animation starts from the current margin. Reversing in the middle of a slide
        // therefore carries on from where the cancelled one stopped instead of jumping.
        animator?.cancel()
        // Hiding moves the panel past the right edge by its own width. Showing brings it back to
        // 0. For example, a 300px-wide hidden panel animates from -300 to 0.
        val endMargin = if (isVisible) -width else 0
        // If the layout params are not MarginLayoutParams, the slide starts from -width, the
        // off-screen position.
        val startMargin = (layoutParams as? MarginLayoutParams)?.rightMargin ?: -width
        animator = valueAnim {
            setOnStart {
                isVisible = !isVisible
            }
            setValues(startMargin, endMargin)
            setAction {
                val marginRight = it as Int
                margin(rightMargin = marginRight)
            }
            setDuration(528)
            setInterpolator(SpringInterpolator(4f))
        }.valueAnimator()
        return animator!!
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
    }

    inner class SpeedItemBinder : SimpleItemViewBinder<Speed>() {

        override fun getLayoutResId(): Int = R.layout.playerv2_layout_lesson_video_speed_item

        override fun onBindViewHolder(holder: KotlinViewHolder, item: Speed) {
            // Each row is a fifth of the smaller of 270dp and the panel height, so five rows fill
            // at most 270dp. For example, a 500px panel with 270dp equal to 810px gives 100px
            // rows.
            val height = min(UiUtil.dp2px(270f), this@VideoSpeedSelectWidget.height) / 5
            holder.itemView.setHeight(height)
            holder.speedTV.text = item.toSpeedText()
            // The highlight compares against currentShowSpeed, not currentSpeed, which the tap
            // handler below sets.
            holder.speedTV.isSelected = item.speed == VideoSpeedManager.currentShowSpeed.speed
            holder.speedTV.onClick {
                videoWidget?.let {
                    // speed_end closes a non-default speed period when the user moves away from
                    // it. It uses the start times recorded by the block below on the earlier
                    // change, and its speed_type is read from currentSpeed.
                    if (VideoSpeedManager.currentShowSpeed.speed != item.speed && VideoSpeedManager.currentShowSpeed.speed != VideoSpeedManager.defaultSpeed.speed) {
                        it.report("speed_end", hashMapOf(
                            "start_time" to VideoSpeedManager.speedClickStartModuleTime.toString(),
                            "start_time_video" to VideoSpeedManager.speedClickStartTime.toString(),
                            "end_time" to getGlobalMainModuleStartTime().toString(),
                            "end_time_video" to it.getCurrentPlayPosition().toString(),
                            "speed_type" to VideoSpeedManager.currentSpeed.speed.toString(),
                            "touch_type" to if (SimpleLessonVideoWidget.isSpeedChangeAuto) "auto" else "manual",
                            "start_time_container" to VideoSpeedManager.speedClickStartContainerTime.toString(),
                            "end_time_container" to getContainerStartTimeStr(),
                        ))
                    }

                    // Records the start of the new speed period and marks it as manual. This runs
                    // before click_speed reads isSpeedChangeAuto.
                    if (VideoSpeedManager.currentShowSpeed.speed != item.speed) {
                        SimpleLessonVideoWidget.isSpeedChangeAuto = false
                        VideoSpeedManager.speedClickStartTime = it.getCurrentPlayPosition()
                        VideoSpeedManager.speedClickStartModuleTime = getGlobalMainModuleStartTime()
                        VideoSpeedManager.speedClickStartContainerTime = getContainerStartTime()
                    }

                    // The same inequality holds here as in the block above, which has just cleared
                    // isSpeedChangeAuto, so click_speed always reports manual.
                    if (item.speed != VideoSpeedManager.defaultSpeed.speed && VideoSpeedManager.currentShowSpeed.speed != item.speed) {
                        it.report("click_speed", hashMapOf(
                            "speed_type" to item.speed.toString(),
                            "touch_type" to if (SimpleLessonVideoWidget.isSpeedChangeAuto) "auto" else "manual",
                            "start_time_container" to getContainerStartTimeStr(),
                        ))
                    }
                }
                // This runs even when the tapped speed is already shown, so every tap notifies the
                // listener and dismisses the panel.
                VideoSpeedManager.currentSpeed = item
                speedChangedListener?.onSpeedChanged(item)
                adapter.notifyDataSetChanged()
                dismiss()
            }
        }
    }

}
