/*
 * Lays out a horizontal path: a start marker on the left, an end marker on the right, a dotted
 * view stretched between them, and one icon per hidden node chained between the two markers, with
 * a name label and an "x" count label under each icon. render() clears the children and rebuilds
 * them in a fixed order. The start node comes first because every later view is constrained to its
 * id, and the end node comes before the dotted view and the icons for the same reason. startNode
 * and endNode stay uninitialized until render() runs, and onMeasure keeps the height
 * ConstraintLayout measured but replaces the width with one computed from nodeList.
 */
package com.bytedance.edu.pony.course.mapv2.ui

import android.annotation.SuppressLint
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
import com.bytedance.edu.pony.course.mapv2.model.LessonMapV2HiddenNode
import com.bytedance.edu.pony.framework.utils.UiUtil

class LessonMapNotPassPathView : ConstraintLayout {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Replaced on each render(); onMeasure reads its size for the width, and the icon layout reads
     * its lastIndex to find the item that also attaches to the end marker.
     */
    var nodeList: List<LessonMapV2HiddenNode> = ArrayList()
    /**
     * Set by createAndLayoutStartNode; every other child takes its vertical constraints from this
     * view's id, so reading it before render() throws.
     */
    lateinit var startNode: View
    lateinit var endNode: View

    @SuppressLint("SetTextI18n")
    private fun addMidItems(
        node: LessonMapV2HiddenNode,
        preNode: View?,
        index: Int
    ): View {
        // The icon is created first because the name label anchors to its id, and the name comes
        // before the count because the count sits below the name.
        val imageView = createAndLayoutImageView(node, preNode, index)
        val nameView = createAndLayoutTextNameView(node, imageView)
        createAndLayoutTextCountView(node, imageView, nameView)
        return imageView
    }

    private fun createAndLayoutImageView(
        node: LessonMapV2HiddenNode,
        preNode: View?,
        index: Int
    ): ImageView {
        val imageItemW = UiUtil.dp2px(50F)
        val imageItemGap = UiUtil.dp2px(30F)
        val startNodeGap = UiUtil.dp2px(35F)
        val endNodeGap = UiUtil.dp2px(35F)

        val imageView = ImageView(context).apply {
            setImageResource(
                when (node.type) {
                    200 -> R.drawable.course_ic_dialog_image
                    300 -> R.drawable.course_ic_dialog_question
                    else -> R.drawable.course_ic_dialog_video
                }
            )
            // A generated id is required because the next icon's leftToRight and both labels'
            // constraints refer to this view by id.
            id = generateViewId()
        }
        val layoutParams = LayoutParams(
            imageItemW, imageItemW
        ).apply {
            topToTop = startNode.id
            bottomToBottom = startNode.id
            // The first icon chains off the start marker with a 35dp gap, and each later icon
            // chains off the previous icon with a 30dp gap.
            if (preNode == null) {
                leftToRight = startNode.id
                leftMargin = startNodeGap
            } else {
                leftToRight = preNode.id
                leftMargin = imageItemGap
            }
            // Only the last item is also pinned to the end marker. With a single node, index 0
            // equals lastIndex, so that one icon is tied to both markers.
            if (index == nodeList.lastIndex) {
                rightToLeft = endNode.id
                rightMargin = endNodeGap
            }
        }
        addView(imageView, layoutParams)

        return imageView
    }

    @SuppressLint("SetTextI18n")
    private fun createAndLayoutTextCountView(
        node: LessonMapV2HiddenNode,
        imageView: View,
        nameView: View
    ) {
        val countView = TextView(context).apply {
            id = generateViewId()
            // For example, a count of 5 shows as "x5".
            text = "x${node.count}"
            setTextColor(ResourcesCompat.getColor(context.resources, R.color.F1, null))
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)
        }
        val layoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            // Matching left and right to the icon centres the label horizontally under the 50dp
            // icon.
            leftToLeft = imageView.id
            rightToRight = imageView.id
            topToBottom = nameView.id
            topMargin = UiUtil.dp2px(4F)
        }

        addView(countView, layoutParams)
    }

    private fun createAndLayoutTextNameView(
        node: LessonMapV2HiddenNode,
        imageView: View
    ): View {
        val nameView = TextView(context).apply {
            id = generateViewId()
            text = node.name
            setTextColor(ResourcesCompat.getColor(context.resources, R.color.F1, null))
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)
            // A single line capped at 80dp keeps a long name from wrapping under the icon.
            maxWidth = UiUtil.dp2px(80F)
            setSingleLine(true)
        }
        val layoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            leftToLeft = imageView.id
            rightToRight = imageView.id
            topToBottom = imageView.id
        }
        addView(nameView, layoutParams)
        return nameView
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super measures the children and the height first; only the width is then overridden.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val curWidth = computeWidth(nodeList.size)
        setMeasuredDimension(curWidth, measuredHeight)
    }

    fun render(nodeList: List<LessonMapV2HiddenNode>) {
        this.nodeList = nodeList

        // Clearing first keeps repeated render() calls from stacking old markers and items.
        removeAllViews()

        createAndLayoutStartNode()
        createAndLayoutEndNode()
        createAndLayoutDottedView()

        var preNode: View? = null
        for ((index, it) in nodeList.withIndex()) {
            // Each returned icon becomes the left anchor of the next item.
            preNode = addMidItems(it, preNode, index)
        }
    }

    private fun createAndLayoutDottedView() {
        val dotterView = LessonMapNotPassDottedView(context)
        // A size of 0,0 means match constraints: the dotted view fills the space between the two
        // markers and the start marker's vertical extent. Because it is added before the icons, it
        // is drawn beneath them.
        val dottedParams = LayoutParams(
            0, 0
        ).apply {
            topToTop = startNode.id
            bottomToBottom = startNode.id
            leftToRight = startNode.id
            rightToLeft = endNode.id
        }
        addView(dotterView, dottedParams)
    }

    private fun createAndLayoutEndNode() {
        val endView = LayoutInflater.from(context).inflate(
            R.layout.view_lesson_map_not_pass_start_end,
            this, false
        )
        endNode = endView
        val endNodeGap = UiUtil.dp2px(20f)
        endView.id = generateViewId()
        val endLayoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            // Tying top and bottom to the start marker centres the end marker on the same row.
            topToTop = startNode.id
            bottomToBottom = startNode.id
            rightToRight = LayoutParams.PARENT_ID
            rightMargin = endNodeGap
        }
        addView(endView, endLayoutParams)
    }

    private fun createAndLayoutStartNode() {
        val startView = LayoutInflater.from(context).inflate(
            R.layout.view_lesson_map_not_pass_start_end,
            this, false
        )
        startNode = startView
        startView.id = generateViewId()
        val startLeftGap = UiUtil.dp2px(20f)
        val startTopGap = UiUtil.dp2px(69F)
        val startBottomGap = UiUtil.dp2px(75f)
        startView.id = generateViewId()
        val startLayoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            // The start marker is the only child tied to the parent's top and bottom, so its 69dp
            // top and 75dp bottom margins set the vertical frame that every other view is centred
            // in.
            leftToLeft = LayoutParams.PARENT_ID
            topToTop = LayoutParams.PARENT_ID
            bottomToBottom = LayoutParams.PARENT_ID
            leftMargin = startLeftGap
            topMargin = startTopGap
            bottomMargin = startBottomGap
        }
        addView(startView, startLayoutParams)
    }


    /**
     * 无节点时宽度为 180
     */

    private fun computeWidth(size: Int): Int {
        // With no nodes, the width is a fixed 180dp and no item terms are added.
        if (size == 0) {
            return UiUtil.dp2px(180f)
        }
        //开始头的首个padding
        var w = UiUtil.dp2px(20F) * 2
        //开始头
        w += UiUtil.dp2px(20F) * 2
        //首尾节点与中间项的间距
        w += UiUtil.dp2px(35F) * 2
        // For n items there are n icons of 50dp and n-1 gaps of 30dp. For three nodes the terms
        // are 40+40+70+150+60dp, about 360dp in total.
        w += UiUtil.dp2px(50F) * size
        w += UiUtil.dp2px(30F) * (size - 1)
        return w
    }

}
