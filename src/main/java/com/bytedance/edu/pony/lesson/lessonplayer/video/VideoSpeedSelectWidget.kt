/*
 * Shows the speeds from VideoSpeedManager as a vertical list in a panel that slides in and out by
 * animating its right margin. show and dismiss both start an animator from the same builder. The
 * builder reads isVisible to pick the target margin, and the animator flips isVisible in its end
 * callback. Tapping a row sends statistics through videoWidget and stores the chosen speed in
 * VideoSpeedManager. It then notifies the listener, rebinds the rows and dismisses the panel.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.video

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.bytedance.edu.pony.lesson.common.utils.globalMainModuleStartTime
import com.bytedance.edu.pony.lesson.common.utils.report
import com.bytedance.edu.pony.lesson.common.video.IVideoWidget
import com.bytedance.edu.pony.lesson.player.R
import com.bytedance.edu.pony.utils.CompatContext
import com.bytedance.edu.pony.utils.animation.dsl.SpringInterpolator
import com.bytedance.edu.pony.utils.animation.dsl.valueAnim
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.setHeight
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.widgets.recyclerview.dsl.initRecyclerView
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.MultiTypeAdapter
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder

import kotlinx.android.synthetic.main.player_layout_lesson_video_speed_item.speedTV
import kotlinx.android.synthetic.main.player_layout_lesson_video_speed_select.view.speedListRV

class VideoSpeedSelectWidget @JvmOverloads constructor(
    context:Context,
    attrs: AttributeSet? = null,
    defStyleAttr:Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleAttr) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    var videoWidget:IVideoWidget? = null
    /**
     * Changes only in the animator's end callback, so it keeps its old value while a slide is
     * running; show and dismiss use it to skip calls that would not change the state.
     */
    var isVisible = false
    private var animator: ValueAnimator? = null

    private val adapter = MultiTypeAdapter()
    private var speedChangedListener: SpeedChangedListener? = null
    /**
     * Called by dismiss just before the slide-out animation starts, and only when the panel is
     * visible.
     */
    var onDismiss:() -> Unit = {}
    set(value){
        if(PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 6008).isSupported) {
            return
        }
        field = value
    }

    init{
        // Inflation has to come before initView, which reaches speedListRV inside the inflated
        // layout.
        LayoutInflater.from(context).inflate(R.layout.player_layout_lesson_video_speed_select, this)
        initView()
    }

    fun setSpeedChangedListener(listener:SpeedChangedListener) {
        if(PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 6014).isSupported) {
            return
        }
        speedChangedListener = listener
    }

    private fun initView() {
        if(PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 6009).isSupported) {
            return
        }
        background = CompatContext.getDrawable(context, R.drawable.player_drawable_shape_speed_select_bg)
        speedListRV.initRecyclerView {
            if(PatchProxy.proxy(arrayOf<Any?>(this), this, changeQuickRedirect, false, 6007).isSupported){
                return@initRecyclerView
            }
            withLinearLayout {
                if(PatchProxy.proxy(arrayOf<Any?>(this), this, changeQuickRedirect, false, 6005).isSupported){
                    return@withLinearLayout
                }
                orientation = LinearLayoutManager.VERTICAL
            }
            withAdapter {
                val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 6006)
                if(result.isSupported){
                    return@withAdapter result.result as MultiTypeAdapter
                }
                adapter.register(Speed::class.java, SpeedItemBinder())
                adapter
            }
            // The data set is the shared speed list itself, so rows appear in its order, fastest
            // first.
            withDataSet(VideoSpeedManager.speedConfigList)

        }

    }

    fun show() {
        if(PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 6016).isSupported) {
            return
        }
        if (isVisible) {
            return
        }
        // Rebinds every row so the highlight and the row heights match the current
        // currentShowSpeed and widget height before the panel slides in.
        adapter.notifyDataSetChanged()
        getAnimator().start()
    }

    fun dismiss() {
        if(PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 6013).isSupported) {
            return
        }
        if (!isVisible) {
            return
        }
        onDismiss()
        getAnimator().start()
    }

    private fun getAnimator(): ValueAnimator {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 6012)
        if(result.isSupported){
            return result.result as ValueAnimator
        }
        // Cancels any running slide, so two animators never write the margin at once; the new one
        // starts from whatever margin the old one left.
        animator?.cancel()
        // Target margin: -width (hidden) when the panel is visible now, 0 (fully shown) otherwise;
        // for a width of 300, show animates toward 0 and dismiss toward -300.
        val validAutoRight = if (isVisible) -width else 0
        // Starts from the current right margin; without margin layout params it assumes the hidden
        // position, -width.
        val originAutoRight = (layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin
            ?: -(width)
        animator = valueAnim {
            if(PatchProxy.proxy(arrayOf<Any?>(this), this, changeQuickRedirect, false, 6004).isSupported){
                return@valueAnim
            }
            setValues(originAutoRight, validAutoRight)
            setAction {
                if(PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 6002).isSupported){
                    return@setAction
                }
                margin(rightMargin = it as Int)
            }
            setDuration(528)
            setInterpolator(SpringInterpolator(4f))
            setOnEnd {
                if(PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 6003).isSupported){
                    return@setOnEnd
                }
                // Toggled when the slide ends rather than when it starts, so isVisible describes
                // the settled position.
                isVisible = !isVisible
            }
        }.valueAnimator()

        return animator!!
    }

    public override fun onDetachedFromWindow() {
        if(PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 6015).isSupported) {
            return
        }
        super.onDetachedFromWindow()
        // Stops the slide so it does not keep changing margins after the view has left the window.
        animator?.cancel()
    }

    inner class SpeedItemBinder:SimpleItemViewBinder<Speed>() {

        override fun getLayoutResId(): Int = R.layout.player_layout_lesson_video_speed_item

        /**
         * adapter VH绑定数据的回调
         */
        override fun onBindViewHolder(holder: KotlinViewHolder, item: Speed) {
            if(PatchProxy.proxy(arrayOf<Any?>(holder, item), this, changeQuickRedirect, false, 6001).isSupported) {
                return
            }
            // Splits the smaller of 270dp and the widget height among the five rows; if 270dp is
            // 810px and the widget is 400px tall, each row is 400 / 5 = 80px.
            val minHeight = minOf(UiUtil.dp2px(270f), height)
            val itemHeight = minHeight / 5
            holder.itemView.setHeight(itemHeight)
            holder.speedTV.text = item.toSpeedText()
            // The highlight follows currentShowSpeed, compared by speed value rather than by
            // object.
            holder.speedTV.isSelected = item.speed == VideoSpeedManager.currentShowSpeed.speed
            holder.speedTV.onClick {
                if(PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 6000).isSupported) {
                    return@onClick
                }
                videoWidget?.apply{
                    // Closes the previous non-1x period with a speed_end report when the tap picks
                    // a different speed; leaving 1x reports nothing here.
                    if(VideoSpeedManager.currentShowSpeed.speed != item.speed && VideoSpeedManager.currentShowSpeed.speed != VideoSpeedManager.defaultSpeed.speed){ // 开始或者结束计时前发一个speed_end
                        this.report("speed_end",hashMapOf(
                            "start_time" to VideoSpeedManager.speedClickStartModuleTime.toString(),
                            "start_time_video" to VideoSpeedManager.speedClickStartTime.toString(),
                            "end_time" to globalMainModuleStartTime.toString(),
                            "end_time_video" to this.currentPlayPosition.toString(),
                            "speed_type" to VideoSpeedManager.currentSpeed.speed.toString(),
                            "touch_type" to if (SimpleLessonVideoWidget.isSpeedChangeAuto) "auto" else "manual"
                        ))
                    }

                    // Any change of speed restarts the timing and marks the change as manual, so
                    // the click_speed report below always carries touch_type manual.
                    if(VideoSpeedManager.currentShowSpeed.speed != item.speed){ // 更换倍速后开始记时
                        SimpleLessonVideoWidget.isSpeedChangeAuto = false
                        VideoSpeedManager.speedClickStartTime = this.currentPlayPosition
                        VideoSpeedManager.speedClickStartModuleTime = globalMainModuleStartTime
                    }
                    // click_speed goes out only when the speed changes to a non-1x value. For
                    // example, 1x to 1.5x sends only click_speed, 1.5x to 1x sends only speed_end,
                    // and 1.5x to 2x sends both.
                    if(item.speed != VideoSpeedManager.defaultSpeed.speed && VideoSpeedManager.currentShowSpeed.speed != item.speed) {
                        this.report("click_speed", hashMapOf(
                            "speed_type" to item.speed.toString(),
                            "touch_type" to if (!SimpleLessonVideoWidget.isSpeedChangeAuto) "manual" else "auto"
                        ))
                    }
                }
                // The setter also updates currentShowSpeed. Tapping the speed that is already
                // selected sends no reports, but it still runs the listener, the rebind and the
                // dismissal.
                VideoSpeedManager.currentSpeed = item
                speedChangedListener?.onSpeedChanged(item)
                adapter.notifyDataSetChanged()
                dismiss()
            }
        }
    }
}
