/*
 * Draws a horizontal row of hidden lesson nodes joined by a dotted path, with one inflated marker
 * at each end. Calling render clears the view and rebuilds it in a set order: the start marker,
 * then the end marker, then the dotted line stretched between them, then an icon, name and count
 * for each node. Every icon is chained to the one before it and centred vertically on the start
 * marker. onMeasure keeps the measured height but replaces the width with one computed from the
 * node count. Each method first asks PatchProxy and returns early when it reports isSupported.
 */
package com.bytedance.edu.pony.course.mapv1.ui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.course.mapv1.model.LessonMapV2HiddenNode
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class LessonMapNotPassPathView : ConstraintLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    // 未通关部分用虚线连接的view，用 LessonMapNotPassDottedView
    // 头尾的节点，用 @R.layout.map_v0_view_not_pass_start_end
    private lateinit var startNode: View
    private lateinit var endNode: View
    /**
     * Starts empty so that a measure pass before render gets the 180dp empty-state width;
     * createAndLayoutImageView reads lastIndex from this list.
     */
    private var nodeList: List<LessonMapV2HiddenNode> = mutableListOf()

    /**
     * Must run in this order: startNode and endNode are lateinit and are read by every later step,
     * and nodeList has to be assigned before addMidItems so the last-index check matches the new
     * list. removeAllViews stops a second render from stacking views on top of the old ones.
     */
    fun render(nodeList: List<LessonMapV2HiddenNode>) {
        if (PatchProxy.proxy(arrayOf<Any>(nodeList), this, changeQuickRedirect, false, 2638).isSupported) {
            return
        }
        this.nodeList = nodeList
        removeAllViews()
        createAndLayoutStartNode()
        createAndLayoutEndNode()
        createAndLayoutDottedView()
        // Holds the previous icon so each new icon is constrained to its right edge; it is null
        // only for the first node.
        var preNode: View? = null
        nodeList.forEachIndexed { index, item ->
            preNode = addMidItems(item, preNode, index)
        }
    }

    /**
     * super.onMeasure still measures the children; only the width is overridden, so the view's
     * width follows the node count rather than its content or the parent spec.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(widthMeasureSpec, heightMeasureSpec), this, changeQuickRedirect, false, 2644).isSupported) {
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = computeWidth(nodeList.size)
        this.setMeasuredDimension(width, measuredHeight)
    }

    /**
     * For num=2 this gives 20+40+20+70+100+30 = 280dp, and for num=1 it gives 200dp. With num=0
     * the formula would give 120dp because the gap term goes to -30dp, so that case is replaced by
     * a fixed 180dp.
     */
    private fun computeWidth(num: Int): Int {
        val patchProxy = PatchProxy.proxy(arrayOf<Any>(num), this, changeQuickRedirect, false, 2642)
        if (patchProxy.isSupported) {
            return patchProxy.result as Int
        }
        // 无隐藏关卡 width = 180dp
        // 有隐藏关卡 width = 总长度
        val startPadding = UiUtil.dp2px(20f)
        val startEndMidPadding = UiUtil.dp2px(35f)
        val centerWidth = UiUtil.dp2px(50f)
        val centerMidPadding = UiUtil.dp2px(30f)
        val centerPadding = UiUtil.dp2px(20f)
        val endPadding = UiUtil.dp2px(20f)
        var total = startPadding + centerPadding * 2 + endPadding + startEndMidPadding * 2 + centerWidth * num + centerMidPadding * (num - 1)
        if (num == 0) {
            total = UiUtil.dp2px(180f)
        }
        return total
    }

    /**
     * 在前方没有节点时，父布局params 需要设置左 startPadding 35dp
     */
    private fun addMidItems(item: LessonMapV2HiddenNode, preNode: View?, index: Int): View {
        val patchProxy = PatchProxy.proxy(arrayOf<Any?>(item, preNode, index), this, changeQuickRedirect, false, 2640)
        if (patchProxy.isSupported) {
            return patchProxy.result as View
        }
        val imageNode = createAndLayoutImageView(item, preNode, index)
        val textName = createAndLayoutTextNameView(item, imageNode)
        createAndLayoutTextCountView(item, imageNode, textName)
        return imageNode
    }

    /**
     * The first icon sits 35dp to the right of the start marker, and each later icon sits 30dp
     * after the previous one. Only the last index is also tied to the end marker with a 35dp right
     * margin; with one node it is constrained on both sides, so it centres between the markers.
     * Top and bottom both point at startNode, so each icon is centred on the marker's vertical
     * middle.
     */
    private fun createAndLayoutImageView(item: LessonMapV2HiddenNode, preNode: View?, index: Int): ImageView {
        val patchProxy = PatchProxy.proxy(arrayOf<Any?>(item, preNode, index), this, changeQuickRedirect, false, 2647)
        if (patchProxy.isSupported) {
            return patchProxy.result as ImageView
        }
        val startWidth = UiUtil.dp2px(50f)
        val centerMidPadding = UiUtil.dp2px(30f)
        val startPadding = UiUtil.dp2px(35f)
        val endPadding = UiUtil.dp2px(35f)
        val imageView = ImageView(context)
        imageView.setImageResource(
            when (item.type) {
                // The type codes 100, 200 and 300 choose the video, image and question drawables;
                // any other value falls back to the video drawable.
                100 -> {
                    R.drawable.course_ic_dialog_video
                }
                200 -> {
                    R.drawable.course_ic_dialog_image
                }
                300 -> {
                    R.drawable.course_ic_dialog_question
                }
                else -> {
                    R.drawable.course_ic_dialog_video
                }
            })
        // A generated id is needed because later icons and both text views refer to this view by
        // id in their constraints.
        imageView.id = View.generateViewId()
        val params = LayoutParams(startWidth, startWidth)
        params.topToTop = startNode.id
        params.bottomToBottom = startNode.id
        if (preNode == null) {
            params.leftToRight = startNode.id
            params.leftMargin = startPadding
        } else {
            params.leftToRight = preNode.id
            params.leftMargin = centerMidPadding
        }
        if (index == nodeList.lastIndex) {
            params.rightToLeft = endNode.id
            params.rightMargin = endPadding
        }
        addView(imageView, params)
        return imageView
    }

    /**
     * The name is centred under the icon by pinning both left and right edges to it. It is limited
     * to a single line with a 80dp max width, which can be wider than the 50dp icon. The returned
     * view anchors the count text below it.
     */
    private fun createAndLayoutTextNameView(item: LessonMapV2HiddenNode, imageView: View): View {
        val patchProxy = PatchProxy.proxy(arrayOf<Any>(item, imageView), this, changeQuickRedirect, false, 2641)
        if (patchProxy.isSupported) {
            return patchProxy.result as View
        }
        val textView = TextView(context)
        textView.id = View.generateViewId()
        textView.text = item.name
        textView.setTextColor(ResourcesCompat.getColor(textView.context.resources, R.color.F1, null))
        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        textView.maxWidth = UiUtil.dp2px(80f)
        textView.isSingleLine = true
        val params = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.leftToLeft = imageView.id
        params.rightToRight = imageView.id
        params.topToBottom = imageView.id
        addView(textView, params)
        return textView
    }

    /**
     * Shows the count with an "x" prefix, placed 4dp below the name and centred on the same icon.
     */
    private fun createAndLayoutTextCountView(item: LessonMapV2HiddenNode, imageView: View, textView: View) {
        val patchProxy = PatchProxy.proxy(arrayOf<Any>(item, imageView, textView), this, changeQuickRedirect, false, 2639)
        if (patchProxy.isSupported) {
            return
        }
        val countView = TextView(context)
        countView.id = View.generateViewId()
        countView.text = "x" + item.count
        countView.setTextColor(ResourcesCompat.getColor(countView.context.resources, R.color.F1, null))
        countView.textAlignment = View.TEXT_ALIGNMENT_CENTER
        countView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        val params = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.leftToLeft = imageView.id
        params.rightToRight = imageView.id
        params.topToBottom = textView.id
        params.topMargin = UiUtil.dp2px(4f)
        addView(countView, params)
    }

    private fun createAndLayoutStartNode() {
        val patchProxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 2645)
        if (patchProxy.isSupported) {
            return
        }
        // Inflated with attachToRoot false so the layout params set below are the ones used when
        // addView attaches it.
        val inflate = LayoutInflater.from(context).inflate(R.layout.map_v0_view_not_pass_start_end, this, false)
        startNode = inflate
        startNode.id = View.generateViewId()
        val startPadding = UiUtil.dp2px(20f)
        val topMargin = UiUtil.dp2px(69f)
        // The 69dp top and 75dp bottom margins, with the view pinned to both parent edges, set
        // where the marker and everything aligned to it sit vertically.
        val startPathHeight = UiUtil.dp2px(125f - 50f)
        startNode.id = View.generateViewId()
        val params = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.topToTop = LayoutParams.PARENT_ID
        params.bottomToBottom = LayoutParams.PARENT_ID
        params.leftToLeft = LayoutParams.PARENT_ID
        params.leftMargin = startPadding
        params.topMargin = topMargin
        params.bottomMargin = startPathHeight
        addView(startNode, params)
    }

    private fun createAndLayoutEndNode() {
        val patchProxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 2646)
        if (patchProxy.isSupported) {
            return
        }
        // Inflates the same layout as the start marker; it is pinned to the parent's right edge
        // with 20dp and lined up vertically with startNode.
        val inflate = LayoutInflater.from(context).inflate(R.layout.map_v0_view_not_pass_start_end, this, false)
        endNode = inflate
        endNode.id = View.generateViewId()
        val params = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val endPadding = UiUtil.dp2px(20f)
        params.topToTop = startNode.id
        params.bottomToBottom = startNode.id
        params.rightToRight = LayoutParams.PARENT_ID
        params.rightMargin = endPadding
        addView(endNode, params)
    }

    /**
     * A 0x0 size in ConstraintLayout means match constraints, so the line fills the gap from the
     * start marker's right edge to the end marker's left edge and matches the start marker's
     * height. It is added before the node icons, so the icons draw on top of it.
     */
    private fun createAndLayoutDottedView() {
        val patchProxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 2648)
        if (patchProxy.isSupported) {
            return
        }
        val dottedView = LessonMapNotPassDottedView(context)
        val params = LayoutParams(0, 0)
        params.topToTop = startNode.id
        params.bottomToBottom = startNode.id
        params.leftToRight = startNode.id
        params.rightToLeft = endNode.id
        addView(dottedView, params)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
