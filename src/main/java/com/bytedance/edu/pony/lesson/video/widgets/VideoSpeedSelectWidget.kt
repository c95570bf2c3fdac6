/*
 * Shows the speeds from VideoSpeedManager as a vertical list in a panel that springs in and out by
 * animating its right margin. Tapping a row stores that speed in VideoSpeedManager, notifies the
 * listener, redraws the rows and dismisses the panel. isVisible is toggled when an animation
 * starts, so show and dismiss share one animator builder that picks its direction from that flag.
 */
package com.bytedance.edu.pony.lesson.video.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.edu.pony.lesson.common.video.IVideoWidget
import com.bytedance.edu.pony.lesson.video.R
import com.bytedance.edu.pony.utils.CompatContext
import com.bytedance.edu.pony.utils.animation.dsl.SpringInterpolator
import com.bytedance.edu.pony.utils.animation.dsl.valueAnim
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.setHeight
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.widgets.recyclerview.dsl.initRecyclerView
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.MultiTypeAdapter
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder

import kotlinx.android.synthetic.main.playerv2_layout_lesson_video_speed_item.*

class VideoSpeedSelectWidget @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleAttr) {
  private val adapter = MultiTypeAdapter()
  private var animator: ValueAnimator? = null
  var isVisible = false
  var videoWidget: IVideoWidget? = null
  var onDismiss: () -> Unit = {}
    set(value) {
      field = value
    }

  init {
    LayoutInflater.from(context).inflate(R.layout.playerv2_layout_lesson_video_speed_select, this)
    initView()
  }

  private var speedChangedListener: SpeedChangedListener? = null

  fun setSpeedChangedListener(listener: SpeedChangedListener) {
    this.speedChangedListener = listener
  }

  private fun initView() {
    background = CompatContext.getDrawable(context, R.drawable.player_drawable_shape_speed_select_bg)
    val rv = findViewById<RecyclerView>(R.id.speedListRV)
    rv.initRecyclerView {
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

  fun show() {
    if (isVisible) return
    // Rebinding refreshes each row's height and selected state against the current speed before
    // the panel slides in.
    adapter.notifyDataSetChanged()
    getAnimator().start()
  }

  fun dismiss() {
    if (!isVisible) return
    // onDismiss runs at once, before the slide-out animation begins.
    onDismiss()
    getAnimator().start()
  }

  // Slides the panel in or out by animating its right margin; visibility flips when the animation starts.
  private fun getAnimator(): ValueAnimator {
    animator?.cancel()
    // Hidden means a right margin of -width. For example, a 300px-wide visible panel animates its
    // margin from 0 to -300, and a hidden one animates back to 0.
    val target = if (isVisible) -width else 0
    // Without margin layout params, the animation starts from the hidden offset, -width.
    val initial = (layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: -width
    animator = valueAnim {
      // Because the flag flips at the start rather than the end, isVisible reports the target
      // state for the whole slide.
      onStart = {
        isVisible = !isVisible
      }
      values = intArrayOf(initial, target)
      action = {
        margin(rightMargin = it as Int)
      }
      duration = 528
      interpolator = SpringInterpolator(4.0f)
    }.valueAnimator()
    return animator!!
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // Cancelling stops margin updates on a detached view.
    animator?.cancel()
  }

  inner class SpeedItemBinder : SimpleItemViewBinder<Speed>() {
    override fun getLayoutResId(): Int {
      return R.layout.playerv2_layout_lesson_video_speed_item
    }

    override fun onBindViewHolder(holder: KotlinViewHolder, item: Speed) {
      val defaultSize = UiUtil.dp2px(270f)
      // Rows split the shorter of 270dp and the widget height into five slots, which matches the
      // five entries of speedConfigList. For example, a 200px-tall widget gives 40px rows.
      val size = Math.min(defaultSize, height)
      val itemHeight = size / 5
      holder.itemView.setHeight(itemHeight)
      holder.speedTV.text = item.toSpeedText()
      // Selection compares float values with currentShowSpeed rather than object identity.
      holder.speedTV.isSelected = item.speed == VideoSpeedManager.currentShowSpeed.speed
      holder.speedTV.onClick {
        VideoSpeedManager.currentSpeed = item
        speedChangedListener?.onSpeedChanged(item)
        // A full refresh moves the selected highlight to the tapped row.
        adapter.notifyDataSetChanged()
        dismiss()
      }
    }
  }

}
