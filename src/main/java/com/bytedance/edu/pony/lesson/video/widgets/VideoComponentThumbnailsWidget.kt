/*
 * Shows a horizontal strip of thumbnail cards for a list of mesh nodes, placed near a given x
 * coordinate, and fades it out when a touch lands outside the strip. Sources passed to
 * setDataSource let the item binder look up each node's main element snapshot and its place on the
 * route. show() copies the nodes into dataList, which the RecyclerView and ThumbnailItemBinder
 * both read for backgrounds, margins and titles. Layout and binding wait for a post so the
 * widget's width is known, and alpha stays 0 until they finish. hide() posts a delayed fade, and
 * the fade's end calls the dismiss handler and hides the view.
 */
package com.bytedance.edu.pony.lesson.video.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.edu.pony.lesson.video.R
import com.bytedance.edu.pony.lesson.video.lightning.InitLessonVideoSource
import com.bytedance.edu.pony.lesson.video.lightning.LessonVideoDataSource
import com.bytedance.edu.pony.lesson.video.utils.isWidthHeightRatio169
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

class VideoComponentThumbnailsWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleAttr), LayoutContainer {


    /**
     * Read by the item binder; if it is null, thumbnails are bound without a title, image or
     * result.
     */
    private var initDataSource: InitLessonVideoSource? = null
    private var dataSource: LessonVideoDataSource? = null

    /**
     * True only while the fade-out runs, so hideRunnable will not start a second fade on top of
     * it.
     */
    private var isAnimating = false

    /**
     * 20dp, the same inset that the show() layout math subtracts on each side.
     */
    private val horizontalSafeMargin = UiUtil.dp2px(20F)

    private val adapter =
        MultiTypeAdapter()

    /**
     * This same list instance is handed to withDataSet, and the binder reads its size to choose
     * backgrounds and margins, so it is cleared and refilled rather than replaced.
     */
    private var dataList = arrayListOf<MeshNode>()

    /**
     * No-op defaults until show() and setOnDismissHandler supply real callbacks.
     */
    private var onItemClick: ((node: MeshNode) -> Unit) = {}
    private var onDismissHandler: (() -> Unit) = {}

    /**
     * The widget starts gone and only appears through show().
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.playerv2_layout_video_component_thumbnails, this)
        gone()
    }

    override val containerView: View
        get() = this

    fun setDataSource(initDataSource: InitLessonVideoSource?,
                      dataSource: LessonVideoDataSource?) {
        this.initDataSource = initDataSource
        this.dataSource = dataSource
    }

    fun show(nodes: List<MeshNode>, x: Int, onItemClick: (node: MeshNode) -> Unit) {
        // An empty list hides the strip instead of showing an empty bar.
        if (nodes.isEmpty()) {
            gone()
            return
        }

        dataList.clear()
        dataList.addAll(nodes)

        this.onItemClick = onItemClick
        visible()
        // Kept invisible until the posted block has set margins and data, so the strip never
        // flashes at a stale position.
        alpha = 0f

        // Posted so that width is measured before the margins are computed.
        post {
            // On layouts where isWidthHeightRatio169() is true, both sides get an extra 34dp
            // inset.
            val safeMarginX: Int = if (isWidthHeightRatio169()) UiUtil.dp2px(34F) else 0
            val realWidth = this.width - UiUtil.dp2px(40f)
            // Each card is 160dp wide, with 5dp gaps between cards and at both ends, which matches
            // the per-item margins set in onBindViewHolder.
            val dragWidth = nodes.size * UiUtil.dp2px(160F) + (nodes.size + 1) * UiUtil.dp2px(5f)
            // When the cards do not fit, symmetric margins let the list fill the width and scroll.
            if (dragWidth > realWidth) {  //宽度超出 左右居中
                findViewById<RecyclerView>(R.id.thumbnailRV).margin(
                    leftMargin = horizontalSafeMargin + safeMarginX,
                    rightMargin = horizontalSafeMargin + safeMarginX
                )
            } else {
                val showMaxX = this.width - UiUtil.dp2px(20F) - dragWidth - safeMarginX
                val showMinX = UiUtil.dp2px(20F) + safeMarginX
                // Centers the strip on x, clamped between both insets. Example with 1dp = 1px,
                // width 800, two nodes and no extra inset: dragWidth is 335 and the range is
                // 20..445. x=100 gives 100-167 = -67, which is raised to 20; x=600 gives 433,
                // which is kept.
                val showX: Int = Math.min(Math.max(x - dragWidth / 2 + safeMarginX, showMinX), showMaxX)
                findViewById<RecyclerView>(R.id.thumbnailRV).margin(leftMargin = showX)
            }

            findViewById<RecyclerView>(R.id.thumbnailRV).initRecyclerView {
                withLinearLayout {
                    orientation = RecyclerView.HORIZONTAL
                }
                withAdapter {
                    adapter.register(
                        MeshNode::class.java,
                        ThumbnailItemBinder()
                    )
                    adapter
                }
                withDataSet(dataList)
            }
            // Drops a delayed hide() queued before this show; other views' posts on the window's
            // handler stay.
            removeCallbacks(hideRunnable)
            // Posted again so the reveal happens after the RecyclerView has taken its new data.
            post { alpha = 1F }
        }

        // Raises the widget above its siblings so that it draws on top and receives touches first.
        bringToFront()
    }

    /**
     * A press outside the strip schedules hide(). The event is still passed to the children, so
     * taps on the cards reach their click handlers.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            if (!isTouchPointInDrag(ev.rawX, ev.rawY)) {
                hide()
            }
        }
        return super.dispatchTouchEvent(ev)
    }
    /**
     * rawX/rawY and getLocationOnScreen both use screen coordinates, and the bounds are inclusive.
     * It returns false when the RecyclerView is not found.
     */
    private fun isTouchPointInDrag(x:Float, y:Float): Boolean {
        findViewById<RecyclerView>(R.id.thumbnailRV)?.apply {
            intArrayOf(0,0).apply {
                getLocationOnScreen(this)
                val dragLeft = this[0]
                val dragTop = this[1]
                val dragRight = this[0] + width

                if (y <= dragTop + height
                    && y >= dragTop
                    && x >= dragLeft
                    && x <= dragRight) {
                    return true
                }
            }
        }
        return false
    }

    fun setOnDismissHandler(dismissHandler: () -> Unit) {
        this.onDismissHandler = dismissHandler
    }

    // The delayed hide, so a show removes only it from the window's handler. The guard keeps
    // repeated taps from starting overlapping fades or hiding an already gone view.
    private val hideRunnable = Runnable {
        if (!isAnimating && visibility == VISIBLE) {
            autoValueAnim {
                setValues(1f,0f)
                setOnStart {
                    // Set when the animation starts, closing the guard until setOnEnd clears it.
                    isAnimating = true
                }
                setAction {
                    this@VideoComponentThumbnailsWidget.alpha = it as Float
                }
                setInterpolator(AccelerateDecelerateInterpolator())
                setDuration(200L)
                // The dismiss handler runs before the view is hidden; resetting isAnimating lets a
                // later hide() fade the strip again.
                setOnEnd {
                    onDismissHandler?.invoke()
                    gone()
                    isAnimating = false
                }
            }
        }
    }

    fun hide() {
        // The fade starts 300ms after the request.
        postDelayed(hideRunnable, 300L)
    }

    /**
     * An inner class, so that it reads the widget's dataList, initDataSource and onItemClick
     * directly.
     */
    inner class ThumbnailItemBinder : SimpleItemViewBinder<MeshNode>() {

        override fun getLayoutResId(): Int = R.layout.playerv2_layout_item_component_thumbnail

        override fun onBindViewHolder(holder: KotlinViewHolder, item: MeshNode) {
            holder.itemView.background = ResourcesCompat.getDrawable(
                holder.context.resources,
                if (dataList.size == 1) {
                    R.drawable.playerv2_drawable_component_thumbnail_bg
                } else {
                    when (holder.adapterPosition) {
                        0 -> R.drawable.playerv2_drawable_first_component_thumbnail_bg
                        dataList.size - 1 -> R.drawable.playerv2_drawable_last_component_thumbnail_bg
                        else -> R.drawable.playerv2_drawable_center_component_thumbnail_bg
                    }
                }, null
            )

            val thumbnailImg = holder.containerView.findViewById<VideoThumbnailWidget>(R.id.thumbnailWidget)
            // Every card gets 5dp on its left and only the last one on its right, giving the
            // (n+1)×5dp total used in the width calculation.
            thumbnailImg.margin(leftMargin = UiUtil.dp2px(5f), rightMargin = if (holder.adapterPosition == dataList.size - 1) UiUtil.dp2px(5f) else 0)

            initDataSource?.apply {
                val mainNode = item.mainElement
                // Binding goes ahead only when the element map has an entry for the node's main
                // element key.
                val mainElementData = elementMap[mainNode.keyId(item)]
                mainElementData?.apply {
                    val qaV2Bean = this.componentBean as QAV2Bean
                    val feedbackType = qaV2Bean.feedbackType
                    val snapshot = this.snapshot()
                    thumbnailImg.setTitleGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
                    // A null snapshot url becomes an empty string, and a Hide feedback type shows
                    // the result as Unknown instead of the snapshot's result.
                    thumbnailImg.setData(getSnapshotTitle(item),
                        snapshot.url ?: "", if (feedbackType == QAComponentFeedbackType.Hide) ComponentResult.Unknown else snapshot.result)
                }
            }

            holder.itemView.onClick {
                onItemClick?.invoke(item)
            }
        }

        // Numbers the item by counting the QA components that precede it on the route.
        private fun getSnapshotTitle(item: MeshNode): String {
            // Example route [QA A, video B, QA C] with item C: A raises index to 2, B leaves it
            // unchanged, and C matches, so the title number is 2.
            var index = 1
            initDataSource?.routeNodes?.forEach {
                if (it.id == item.id) {
                    return "练习$index"
                } else if (it.slice.contentType == SliceContentType.QaComponentV2) {
                    index ++
                }
            }
            // Empty when the item is not on the route or the route is null.
            return ""

        }
    }
}
