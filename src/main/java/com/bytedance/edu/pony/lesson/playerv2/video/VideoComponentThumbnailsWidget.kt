/*
 * Shows a horizontal strip of question thumbnails over the video, placed around a given x
 * coordinate, faded in after layout and faded out after a delay when a touch lands outside the
 * strip. show() refills the shared dataList and click callback, then in a posted block sets
 * margins from the measured width, configures the RecyclerView with ThumbnailItemBinder and
 * reveals the strip by alpha. Any ACTION_DOWN outside the list calls hide(), which posts
 * hideRunnable after 300 ms; it fades alpha to 0, calls the dismiss handler and hides the view.
 * The binder reads initDataSource, so setDataSource should come before show.
 */
package com.bytedance.edu.pony.lesson.playerv2.video

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import com.bytedance.edu.pony.lesson.playerv2.R
import com.bytedance.edu.pony.lesson.video.lightning.InitLessonVideoSource
import com.bytedance.edu.pony.lesson.video.lightning.LessonVideoDataSource
import com.bytedance.edu.pony.lesson.video.utils.isWidthHeightRatio169
import com.bytedance.edu.pony.lesson.video.widgets.VideoThumbnailWidget
import com.bytedance.edu.pony.utils.animation.dsl.autoValueAnim
import com.bytedance.edu.pony.utils.gone
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.edu.pony.utils.visible
import com.bytedance.pony.xspace.network.rpc.common.ComponentResult
import com.bytedance.pony.xspace.network.rpc.common.MeshNode
import com.bytedance.pony.xspace.network.rpc.common.QAComponentFeedbackType
import com.bytedance.pony.xspace.network.rpc.common.QAV2Bean
import com.bytedance.pony.xspace.network.rpc.common.SliceContentType
import com.bytedance.pony.xspace.network.rpc.common.mainElement
import com.bytedance.pony.xspace.network.rpc.common.keyId
import com.bytedance.pony.xspace.widgets.recyclerview.dsl.initRecyclerView
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.MultiTypeAdapter
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.playerv2_layout_video_component_thumbnails.*

/**
 * 视频下方题目列表marker
 */
class VideoComponentThumbnailsWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr, defStyleAttr), LayoutContainer {

    // Inset kept on each side of the list when the thumbnails are wider than the available space.
    private val horizontalSafeMargin = UiUtil.dp2px(20f)

    override val containerView: View
        get() = this

    // Set in the fade's onStart and cleared in its onEnd, so a second hideRunnable cannot start
    // another fade while one is running.
    private var isAnimating = false

    private var dataSource : LessonVideoDataSource? = null
    private var initDataSource : InitLessonVideoSource? = null

    // The binder reads initDataSource for the element map and the route nodes when it binds each
    // item.
    fun setDataSource(initDataSource : InitLessonVideoSource?, dataSource : LessonVideoDataSource?){
        this.initDataSource = initDataSource
        this.dataSource = dataSource
    }

    init {
        // Inflates into this frame and starts gone, so nothing is visible until show() is called.
        LayoutInflater.from(context).inflate(R.layout.playerv2_layout_video_component_thumbnails, this)
        gone()
    }

    private val adapter = MultiTypeAdapter()
    // This same list is passed to withDataSet, and the binder reads its size to choose
    // backgrounds, so show() clears and refills it in place.
    private var dataList: ArrayList<MeshNode> = arrayListOf()

    private var onItemClick: (MeshNode) -> Unit = { _ -> }

    fun show(nodes: List<MeshNode>, x: Int, onItemClick: (MeshNode) -> Unit) {
        // An empty list hides at once and leaves the previous data and callback in place.
        if (nodes.isEmpty()) {
            this.gone()
            return
        }
        dataList.clear()
        dataList.addAll(nodes)
        this.onItemClick = onItemClick
        this.visible()
        // Visible but transparent, so the view gets laid out and has a real width before the
        // posted block positions the list.
        this.alpha = 0f
        post {
            val availableWidth = width - UiUtil.dp2px(40f)
            // Each item has 160 dp plus a 5 dp left margin, and the last item also has a 5 dp
            // right margin; for 3 nodes this gives 480 + 20 = 500 dp.
            val contentWidth = (UiUtil.dp2px(160f) * nodes.size) + (UiUtil.dp2px(5f) * (nodes.size + 1))
            // On a 16:9 screen the list is inset by a further 34 dp on both sides.
            val ratioOffset = if (isWidthHeightRatio169()) UiUtil.dp2px(34f) else 0
            // If the content overflows, fixed side margins are used and the list scrolls;
            // otherwise the list is centred on x. For example, with width 400, content 170, x 100
            // and no offset, 100 - 85 = 15 is raised to 20. The upper bound is 400 - 20 - 170 =
            // 210, so the margin stays 20; because coerceAtMost runs last, the upper bound wins if
            // it is below the lower one.
            if (contentWidth > availableWidth) {
                thumbnailRV.margin(leftMargin = horizontalSafeMargin + ratioOffset, rightMargin = horizontalSafeMargin + ratioOffset)
            } else {
                // center on x, clamped inside the safe area
                val leftMargin = (x - contentWidth / 2 + ratioOffset)
                    .coerceAtLeast(UiUtil.dp2px(20f) + ratioOffset)
                    .coerceAtMost(width - UiUtil.dp2px(20f) - contentWidth - ratioOffset)
                thumbnailRV.margin(leftMargin = leftMargin)
            }

            // Runs on every show, reusing the same adapter and pointing it at dataList with a
            // horizontal linear layout.
            thumbnailRV.initRecyclerView {
                withLinearLayout {
                    orientation = LinearLayout.HORIZONTAL
                }
                withAdapter {
                    adapter.apply {
                        register(
                            MeshNode::class.java,
                            ThumbnailItemBinder()
                        )
                    }
                }
                withDataSet(dataList)
            }
            // Drops a delayed hide() still pending from an earlier touch, so it cannot fade out the
            // list just shown; other views' posts on the window's handler stay.
            removeCallbacks(hideRunnable)

            // A further post sets alpha to 1 only after the margins and data have been applied.
            post {
                alpha = 1f
            }
        }

        // Raises the widget above its siblings so it draws over them.
        bringToFront()
    }

    // Only ACTION_DOWN is checked: a press outside the list schedules hide(), and the event is
    // still passed on to the children either way.
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            if (!isTouchPointInDrag(ev.rawX, ev.rawY)) {
                hide()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    // Compares raw screen coordinates with the list's on-screen rectangle, edges included; if
    // thumbnailRV is null the result is false, so the touch counts as outside.
    private fun isTouchPointInDrag(x: Float, y: Float): Boolean {
        thumbnailRV?.let {
            val location = IntArray(2)
            it.getLocationOnScreen(location)
            val left: Int = location[0]
            val top: Int = location[1]
            val right: Int = left + it.width
            return y <= top + it.height && y >= top && x >= left && x <= right

        }
        return false
    }


    private var onDismissHandler: () -> Unit = {}
    fun setOnDismissHandler(dismissHandler: () -> Unit) {
        this.onDismissHandler = dismissHandler
    }

    // The delayed hide, so a show removes only it from the window's handler.
    private val hideRunnable = Runnable {
        // Repeated hide() calls queue several runs, but any run that finds the view gone or a fade
        // already in progress does nothing.
        if (!isAnimating && this.visibility == VISIBLE) {
            autoValueAnim {
                values = floatArrayOf(1f, 0f)
                onStart = {
                    isAnimating = true
                }
                action = {
                    this@VideoComponentThumbnailsWidget.alpha = it as Float
                }
                interpolator = AccelerateDecelerateInterpolator()
                duration = 200
                onEnd = {
                    onDismissHandler.invoke()
                    this@VideoComponentThumbnailsWidget.gone()
                    isAnimating = false
                }
            }
        }
    }

    fun hide() {
        // The 300 ms delay gives a following show() the chance to remove this runnable before it
        // fades the list.
        postDelayed(hideRunnable, 300)
    }

    inner class ThumbnailItemBinder : SimpleItemViewBinder<MeshNode>() {
        override val layoutResId: Int
            get() = R.layout.playerv2_layout_item_component_thumbnail

        override fun onBindViewHolder(holder: KotlinViewHolder, item: MeshNode) {
            holder.itemView.apply {
                // The background depends on position: a single item gets the standalone shape,
                // otherwise the first, the last and the middle ones get their own; with 3 items,
                // positions 0, 1 and 2 get first, center and last.
                background = ResourcesCompat.getDrawable(holder.resource, if(dataList.size == 1){
                    R.drawable.playerv2_drawable_component_thumbnail_bg
                } else if(holder.adapterPosition == 0) {
                    R.drawable.playerv2_drawable_first_component_thumbnail_bg
                } else if (holder.adapterPosition == dataList.size - 1){
                    R.drawable.playerv2_drawable_last_component_thumbnail_bg
                } else {
                    R.drawable.playerv2_drawable_center_component_thumbnail_bg
                }, null)
            }
            holder.containerView.findViewById<VideoThumbnailWidget>(R.id.thumbnailWidget).apply {
                // Matches the width formula in show(): 5 dp on the left of every item and 5 dp on
                // the right of the last.
                margin(leftMargin = UiUtil.dp2px(5f), rightMargin = if (holder.adapterPosition == dataList.size - 1) UiUtil.dp2px(5f) else 0)

                initDataSource?.let { lessonVideoDataSource ->
                    val elementKey = keyId(item.mainElement, item)
                    // The lookup uses keyId of the item's main element; if there is no entry, the
                    // thumbnail keeps whatever it had. componentBean is cast to QAV2Bean.
                    lessonVideoDataSource.elementMap[elementKey]?.let { mainElementData ->
                        val feedbackType = (mainElementData.componentBean as QAV2Bean).feedbackType
                        val snapshotData = mainElementData.snapshot.invoke()
                        setTitleGravity(Gravity.CENTER or Gravity.BOTTOM)
                        // With Hide feedback the result is shown as Unknown; a null url becomes an
                        // empty string.
                        setData(getSnapshotTitle(item), snapshotData.url ?: "", if(feedbackType == QAComponentFeedbackType.Hide) ComponentResult.Unknown else snapshotData.result)
                    }
                }
            }
            holder.itemView.onClick {
                onItemClick.invoke(item)
            }
        }

        /**
         * Counts the QaComponentV2 nodes before the item in routeNodes, starting from 1. For the
         * route [QA, video, item], the first QA raises index to 2, the video leaves it there and
         * the item matches, giving "练习2". If the item is missing or routeNodes is null, the result
         * is an empty string.
         */
        private fun getSnapshotTitle(item: MeshNode) : String{
            var index = 1
            initDataSource?.routeNodes?.forEach { node ->
                if(node.id == item.id) {
                    return "练习${index}"
                }
                if(node.slice.contentType == SliceContentType.QaComponentV2){
                    index++
                }
            }
            return ""
        }
    }
}
