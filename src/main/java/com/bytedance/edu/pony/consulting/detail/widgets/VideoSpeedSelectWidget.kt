/*
 * A side panel lists five fixed speeds in a vertical RecyclerView. Tapping one stores it locally
 * and in VideoSpeedManager, notifies the listener, refreshes the list and slides the panel away.
 * show and dismiss both build their animation through getAnimator, which moves the right margin
 * between -width and 0. isVisible flips only when a slide ends, so it reflects the last completed
 * slide.
 */
package com.bytedance.edu.pony.consulting.detail.widgets

import android.annotation.SuppressLint
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.edu.pony.consulting.R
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

import kotlinx.android.synthetic.main.consulting_item_video_speed_item.*

class VideoSpeedSelectWidget : FrameLayout {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0): super(context, attrs, defStyle, defStyle)

    private val adapter: MultiTypeAdapter = MultiTypeAdapter()

    private var speedChangedListener: SpeedChangedListener? = null
    private val speedConfigList: List<Speed> = listOf(
        Speed(2.0f),
        Speed(1.5f),
        Speed(1.25f),
        Speed(1.0f),
        Speed(0.75f)
    )

    // Index 3 is 1.0f; this list is a separate copy from the one in VideoSpeedManager.
    private val defaultSpeed = speedConfigList[3]

    // 当前显示的倍速
    var currentShowSpeed: Speed = defaultSpeed
        set(value) {
            field = value
        }

    // Runs after the properties declared above it, so adapter and speedConfigList are ready when
    // initView uses them.
    init {
        LayoutInflater.from(context).inflate(R.layout.consulting_item_speed_select,this)
        initView()
    }

    public fun setSpeedChangedListener(listener: SpeedChangedListener) {
        speedChangedListener = listener
    }

    private var animator: ValueAnimator? = null

    var isVisible = false

    private fun initView() {
        setBackground(CompatContext.getDrawable(context,R.drawable.player_drawable_shape_speed_select_bg))
        val rv: RecyclerView = findViewById(R.id.speedListRV)
        rv.initRecyclerView {
            withLinearLayout {
                orientation = RecyclerView.VERTICAL
            }
            withAdapter {
                adapter.apply {
                    register(Speed::class.java, SpeedItemBinder())
                }
            }
            withDataSet(speedConfigList)
        }
    }

    inner class SpeedItemBinder: SimpleItemViewBinder<Speed>() {
        override fun getLayoutResId(): Int =
            R.layout.consulting_item_video_speed_item
        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: KotlinViewHolder, item: Speed) {
            // Rows share the smaller of 270dp and the widget height equally. For example, at 2x
            // density 270dp is 540px, so a 300px-tall widget gives 300 / 5 = 60px per row.
            val height = minOf(UiUtil.dp2px(270f), this@VideoSpeedSelectWidget.height) / speedConfigList.size
            holder.itemView.setHeight(height)

            with(holder) {
                speedTV.text = item.toSpeedText()
                // Compares float values, so the highlighted row is the one whose rate equals the
                // shown speed.
                speedTV.isSelected = item.speed == currentShowSpeed.speed
                speedTV.onClick {
                    currentShowSpeed = item
                    VideoSpeedManager.currentSpeed = item
                    speedChangedListener?.onSpeedChanged(item)
                    adapter.notifyDataSetChanged()
                    dismiss()
                }
            }
        }
    }

    fun show() {
        // Refreshes the list before sliding in so the highlight matches currentShowSpeed.
        if (isVisible) return
        adapter.notifyDataSetChanged()
        getAnimator().start()
    }

    fun dismiss() {
        if (!isVisible) return
        getAnimator().start()
    }

    private fun getAnimator(): ValueAnimator {
        // Cancels any running slide so two animators never drive the margin at once.
        animator?.cancel()

        // A visible panel slides to -width and a hidden one slides to 0.
        val to = if (isVisible) {
            -width
        } else {
            0
        }

        // Starts from the present right margin so an interrupted slide resumes where it stopped.
        // Without margin params it assumes the fully hidden position.
        val from = (layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: (-width)

        val animator = valueAnim {
            values = intArrayOf(from, to)
            action = {
                margin(rightMargin = it as Int)
            }
            // Toggling here ties isVisible to finished slides, not to ones in progress.
            onEnd = {
                isVisible = !isVisible
            }
            duration = 528
            interpolator = SpringInterpolator(4.0f)
        }.valueAnimator()
        this.animator = animator

        return this.animator!!
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops margin updates once the view has left the window.
        animator?.cancel()
    }
}
