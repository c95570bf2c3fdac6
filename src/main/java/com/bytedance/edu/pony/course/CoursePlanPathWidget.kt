/*
 * Lays out a vertical course plan: each PlanNode becomes an inflated NodeView stacked top to
 * bottom, with core lessons on the left and advance and supplement lessons on the right, and
 * PathViews are then added to connect them. render clears the children and adds node views in list
 * order, so child i is the node view for index i. It posts the path pass because path margins read
 * node widths and heights. getPlanPathList pairs consecutive core and advance nodes into solid
 * arrowed paths, while getDottedPathList gives each supplement node the neighbours its dotted
 * connector joins. nodeSize and renderVersion are the shared state that guard child lookups and
 * drop stale posted work.
 */
package com.bytedance.edu.pony.course

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.edu.pony.course.bean.PlanDottedPath
import com.bytedance.edu.pony.course.bean.PlanNode
import com.bytedance.edu.pony.course.bean.PlanPath
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.network.rpc.student.LessonPriorityLevel

class CoursePlanPathWidget : ConstraintLayout {
    /**
     * Number of node views added in the current render. Children below this index are node views,
     * so every getChildAt lookup by node index is checked against it first.
     */
    private var nodeSize = 0
    /**
     * Incremented by each render. A posted path pass compares its captured value with this one and
     * does nothing if another render started in between.
     */
    private var renderVersion = 0
    private val colorBlue: Int
    private val colorGreen: Int
    private val colorGrey: Int
    /**
     * Paint width of dotted connectors. lineWidth below is the paint width of solid paths and the
     * column width of vertical solid paths.
     */
    private val dottedLineWidth = UiUtil.dp2px(6f)
    private val lineWidth = UiUtil.dp2px(10f)

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    init {
        // Resolved once at construction. setColor chooses between them for each solid path.
        colorBlue = context.getColor(R.color.course_plan_node_blue)
        colorGreen = context.getColor(R.color.course_plan_node_green)
        colorGrey = context.getColor(R.color.course_plan_node_grey)
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    /**
     * Called with the PlanNode of a tapped node view. The click handlers read this property when
     * the tap happens, so assigning a new listener after render also applies to views already
     * shown.
     */
    var onNodeClickListener: (PlanNode) -> Unit = {}
        set(value) {
            // Each method opens with this PatchProxy check. When the proxy reports the call as
            // supported, the method returns (or returns the proxy's result) and skips its own
            // body; here that means the field is not assigned.
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 1639).isSupported) {
                return
            }

            field = value
        }

    fun render(nodeList: List<PlanNode>) {
        if (PatchProxy.proxy(arrayOf(nodeList), this, changeQuickRedirect, false, 1628).isSupported) {
            return
        }

        // Clearing the children and zeroing nodeSize restarts the mapping of node index to child
        // index. Views left over from a previous render would shift every getChildAt lookup.
        removeAllViews()
        nodeSize = 0
        val version = ++renderVersion
        var preNode: PlanNode? = null
        // layoutNode finds the view above through planNode.index - 1 used as a child index, so
        // nodes are expected to arrive with index equal to their position in this list.
        nodeList.forEach {
            addNode(it, preNode)
            preNode = it
        }

        //绘制曲线
        post {
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1624).isSupported) {
                return@post
            }

            // Example: render(A) then render(B) before the frame runs. A's runnable holds version
            // 1 while renderVersion is 2, so it returns and A's paths are never attached to B's
            // views.
            if (version != renderVersion) {
                return@post
            }
            // Solid paths are added before dotted ones. Both are appended after all node views, so
            // the node child indices stay unchanged.
            getPlanPathList(nodeList).forEach {
                addPath(it)
            }
            getDottedPathList(nodeList).forEach {
                addDottedPath(it)
            }
        }
    }

    /**
     * Builds one PlanDottedPath per supplement node, in list order, with the neighbours it
     * connects to. For [Core, Supp, Supp, Advance], both supplements get pre Core and next
     * Advance. For [Supp, Supp, Core], the first gets pre null and next Core, and the second gets
     * pre = the first supplement and next Core.
     */
    private fun getDottedPathList(planNodeList: List<PlanNode>): List<PlanDottedPath> {
        val proxyResult = PatchProxy.proxy(
            arrayOf(planNodeList),
            this,
            changeQuickRedirect,
            false,
            1641
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as List<PlanDottedPath>
        }

        if (planNodeList.isEmpty()) {
            return emptyList()
        }

        val result = mutableListOf<PlanDottedPath>()
        var i = 0
        while (i < planNodeList.size) {
            // 跳过非补充课
            while (i < planNodeList.size && planNodeList[i].level != LessonPriorityLevel.P2_Supplement) {
                i++
            }

            // No supplement remains after i, so the scan ends.
            if (i == planNodeList.size) {
                break
            }

            val currentNode = planNodeList[i]
            val preNode: PlanNode? = run {
                var j = i
                // Walks back from i over supplements to the nearest earlier non-supplement. j ==
                // -1 means every node from the start through i is a supplement; then the direct
                // predecessor (itself a supplement) is used, or null for the first node.
                while (j > -1 && planNodeList[j].level == LessonPriorityLevel.P2_Supplement) {
                    j--
                }
                if (j == -1) {
                    if (i > 0) {
                        planNodeList[i - 1]
                    } else {
                        null
                    }
                } else {
                    planNodeList[j]
                }
            }
            val nextNode: PlanNode? = run {
                var j = i
                // Mirror of the backward walk. When only supplements run to the end, the direct
                // successor supplement is used, or null when i is the last node.
                while (j < planNodeList.size && planNodeList[j].level == LessonPriorityLevel.P2_Supplement) {
                    j++
                }
                if (j == planNodeList.size) {
                    if (i < planNodeList.size - 1) {
                        planNodeList[i + 1]
                    } else {
                        null
                    }
                } else {
                    planNodeList[j]
                }
            }
            result.add(PlanDottedPath(preNode, currentNode, nextNode))

            // Steps past this supplement. The skip loop then moves on to the next supplement.
            i++
        }

        return result
    }

    /**
     * Joins consecutive core and advance nodes, skipping supplement and Unknown ones. Levels
     * [Core, Supp, Advance, Core] give (Core→Advance) and (Advance→Core), so the first solid path
     * passes the supplement row between its ends.
     */
    private fun getPlanPathList(planNodeList: List<PlanNode>): List<PlanPath> {
        val proxyResult = PatchProxy.proxy(
            arrayOf(planNodeList),
            this,
            changeQuickRedirect,
            false,
            1629
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as List<PlanPath>
        }

        if (planNodeList.isEmpty()) {
            return emptyList()
        }

        val availableNodeList =
            planNodeList.filter {
                it.level != LessonPriorityLevel.Unknown && it.level != LessonPriorityLevel.P2_Supplement
            }

        if (availableNodeList.isEmpty()) {
            return emptyList()
        }

        val list = mutableListOf<PlanPath>()
        // n remaining nodes give n - 1 paths; a single remaining node gives none.
        availableNodeList.forEachIndexed { index, planNode ->
            if (index > 0) {
                list.add(PlanPath(availableNodeList[index - 1], availableNodeList[index]))
            }
        }

        return list
    }

    private fun addNode(node: PlanNode, preNode: PlanNode?) {
        if (PatchProxy.proxy(arrayOf(node, preNode), this, changeQuickRedirect, false, 1635).isSupported) {
            return
        }

        // Inflated without attaching to this layout; layoutNode attaches it. If the inflated root
        // is not a NodeView, nothing is added and nodeSize does not change.
        val nodeView = LayoutInflater.from(context).inflate(R.layout.course_view_plan_node,
            this, false)
        if (nodeView is NodeView) {
            layoutNode(nodeView, node, preNode)

            nodeView.bindData(node)
            nodeView.setOnClickListener {
                if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 1622).isSupported) {
                    return@setOnClickListener
                }

                // Invokes whatever listener is set at tap time, with the node captured for this
                // view.
                onNodeClickListener.invoke(node)
            }
        }
    }

    //自上而下布局
    //核心课靠左，进阶课和补充课靠右
    private fun layoutNode(nodeView: View, planNode: PlanNode, preNode: PlanNode?) {
        if (PatchProxy.proxy(
                arrayOf(nodeView, planNode, preNode),
                this,
                changeQuickRedirect,
                false,
                1644
            ).isSupported
        ) {
            return
        }

        // 222dp wide for core, advance and other non-supplement nodes, and 160dp for supplements.
        val params: LayoutParams
        if (planNode.level != LessonPriorityLevel.P2_Supplement) {
            params = LayoutParams(UiUtil.dp2px(222f), LayoutParams.WRAP_CONTENT)
        } else {
            params = LayoutParams(UiUtil.dp2px(160f), LayoutParams.WRAP_CONTENT)
        }

        if (planNode.index == 0) {
            //第一个元素设置constraintTop
            params.topToTop = 0
        } else {
            //非第一个元素设置constraintTop
            if (planNode.index - 1 in 0 until nodeSize) {
                // The node above is the previous child. If index - 1 is not an added node, this
                // node is dropped and nodeSize stays the same, so each later node fails the same
                // check and is dropped too.
                val topView = getChildAt(planNode.index - 1)
                params.topToBottom = topView.id
            } else {
                return
            }
        }

        //設置top margin
        if (planNode.index == 0) {
            // 20dp above the first node, 15dp when this node or the previous one is a supplement,
            // and 40dp between two non-supplement nodes.
            params.topMargin = UiUtil.dp2px(20f)
        } else {
            if (planNode.level == LessonPriorityLevel.P2_Supplement) {
                params.topMargin = UiUtil.dp2px(15f)
            } else {
                if (preNode?.level == LessonPriorityLevel.P2_Supplement) {
                    params.topMargin = UiUtil.dp2px(15f)
                } else {
                    params.topMargin = UiUtil.dp2px(40f)
                }
            }
        }

        // Any level other than the three handled here returns before addView, so such a node gets
        // no view and does not count toward nodeSize.
        when (planNode.level) {
            LessonPriorityLevel.P0_Core -> {
                params.leftToLeft = 0
                params.leftMargin = UiUtil.dp2px(20f)
            }
            LessonPriorityLevel.P1_Advance -> {
                params.rightToRight = 0
                params.rightMargin = UiUtil.dp2px(88f)
            }
            LessonPriorityLevel.P2_Supplement -> {
                params.rightToRight = 0
                params.rightMargin = UiUtil.dp2px(20f)
            }
            else -> {
                return
            }
        }

        // Path constraints refer to node views by id, so each node view needs a unique one.
        nodeView.id = View.generateViewId()
        addView(nodeView, params)

        // The only place nodeSize grows, so it counts exactly the node views attached in this
        // render.
        nodeSize++
    }

    /**
     * Picks a shape from the two end levels. Core→Core and Advance→Advance give a vertical line,
     * Core→Advance goes from left to mid, and Advance→Core goes from mid to left. Pairs that
     * include a supplement or Unknown end add nothing, and so do ends whose index is not an added
     * node view.
     */
    private fun addPath(planPath: PlanPath) {
        if (PatchProxy.proxy(arrayOf(planPath), this, changeQuickRedirect, false, 1634).isSupported) {
            return
        }

        if (planPath.fromNode.index in 0 until nodeSize && planPath.toNode.index in 0 until nodeSize) {
            val fromNodeView = getChildAt(planPath.fromNode.index)
            val toNodeView = getChildAt(planPath.toNode.index)

            val pathView = PathView(context)
            pathView.paintWidth = lineWidth.toFloat()
            // Arrows are set only on solid paths; addDottedPath never enables them.
            pathView.needDrawArrow = true

            when (planPath.fromNode.level) {
                LessonPriorityLevel.P0_Core -> {
                    when (planPath.toNode.level) {
                        LessonPriorityLevel.P0_Core -> {
                            setColor(pathView, planPath)
                            pathView.type = PathView.TYPE.PATH_VERTICAL_LINE
                            layoutVerticalLinePath(pathView, fromNodeView, toNodeView)
                        }
                        LessonPriorityLevel.P1_Advance -> {
                            setColor(pathView, planPath)
                            pathView.type = PathView.TYPE.PATH_LEFT_TO_MID
                            layoutLeftToMidPath(pathView, fromNodeView, toNodeView)
                        }
                        LessonPriorityLevel.P2_Supplement, LessonPriorityLevel.Unknown -> {
                            return
                        }
                    }
                }
                LessonPriorityLevel.P1_Advance -> {
                    when (planPath.toNode.level) {
                        LessonPriorityLevel.P0_Core -> {
                            setColor(pathView, planPath)
                            pathView.type = PathView.TYPE.PATH_MID_TO_LEFT
                            layoutMidToLeftPath(pathView, fromNodeView, toNodeView)
                        }
                        LessonPriorityLevel.P1_Advance -> {
                            setColor(pathView, planPath)
                            pathView.type = PathView.TYPE.PATH_VERTICAL_LINE
                            layoutVerticalLinePath(pathView, fromNodeView, toNodeView)
                        }
                        LessonPriorityLevel.P2_Supplement, LessonPriorityLevel.Unknown -> {
                            return
                        }
                    }
                }
                LessonPriorityLevel.P2_Supplement, LessonPriorityLevel.Unknown -> {
                    return
                }
            }
        }
    }

    /**
     * Both ends turn grey when either lesson is locked or not ready. Otherwise each end takes its
     * node's level colour: blue for core and green for advance. Example: a ready, unlocked
     * Core→Advance path runs from blue to green.
     */
    private fun setColor(pathView: PathView, planNode: PlanPath) {
        if (PatchProxy.proxy(arrayOf(pathView, planNode), this, changeQuickRedirect, false, 1625).isSupported) {
            return
        }

        if (planNode.fromNode.lesson.lock || !planNode.fromNode.lesson.lesson_ready
            || planNode.toNode.lesson.lock || !planNode.toNode.lesson.lesson_ready) {
            //lock课程，经过的path都是置灰的
            pathView.startColor = colorGrey
            pathView.endColor = colorGrey
        } else {
            if (planNode.fromNode.level == LessonPriorityLevel.P0_Core) {
                pathView.startColor = colorBlue
            } else if (planNode.fromNode.level == LessonPriorityLevel.P1_Advance) {
                pathView.startColor = colorGreen
            }
            if (planNode.toNode.level == LessonPriorityLevel.P0_Core) {
                pathView.endColor = colorBlue
            } else if (planNode.toNode.level == LessonPriorityLevel.P1_Advance) {
                pathView.endColor = colorGreen
            }
        }
    }

    private fun layoutVerticalLinePath(pathView: PathView, fromNodeView: View, toNodeView: View) {
        if (PatchProxy.proxy(arrayOf(pathView, fromNodeView, toNodeView), this, changeQuickRedirect, false, 1632).isSupported) {
            return
        }

        // Height 0 with top and bottom constraints stretches the line from the bottom of the from
        // node to the top of the to node. The left margin centres it: a from width of 600px and a
        // paint width of 30 give 285, so the line covers 285..315 around centre 300.
        val params = LayoutParams(lineWidth, 0)
        params.topToBottom = fromNodeView.id
        params.bottomToTop = toNodeView.id
        params.leftToLeft = fromNodeView.id
        params.leftMargin = (fromNodeView.width / 2f - pathView.paintWidth / 2f).toInt()

        addView(pathView, params)
    }

    private fun layoutMidToLeftPath(pathView: PathView, fromNodeView: View, toNodeView: View) {
        if (PatchProxy.proxy(arrayOf(pathView, fromNodeView, toNodeView), this, changeQuickRedirect, false, 1638).isSupported) {
            return
        }

        // Both sizes are 0, so the box stretches vertically between the two nodes and horizontally
        // from the core node's centre to the advance node's centre. PathView draws the bend inside
        // that box.
        val params = LayoutParams(0, 0)
        params.topToBottom = fromNodeView.id
        params.bottomToTop = toNodeView.id
        params.rightToRight = fromNodeView.id
        params.leftToLeft = toNodeView.id
        params.rightMargin = (fromNodeView.width / 2f - pathView.paintWidth / 2f).toInt()
        params.leftMargin = (toNodeView.width / 2f - pathView.paintWidth / 2f).toInt()

        addView(pathView, params)
    }

    private fun layoutLeftToMidPath(pathView: PathView, fromNodeView: View, toNodeView: View) {
        if (PatchProxy.proxy(arrayOf(pathView, fromNodeView, toNodeView), this, changeQuickRedirect, false, 1626).isSupported) {
            return
        }

        // Mirror of the mid-to-left box. It starts at the from node's centre on the left and ends
        // at the to node's centre on the right.
        val params = LayoutParams(0, 0)
        params.topToBottom = fromNodeView.id
        params.bottomToTop = toNodeView.id
        params.leftToLeft = fromNodeView.id
        params.rightToRight = toNodeView.id
        params.leftMargin = (fromNodeView.width / 2f - pathView.paintWidth / 2f).toInt()
        params.rightMargin = (toNodeView.width / 2f - pathView.paintWidth / 2f).toInt()

        addView(pathView, params)
    }

    /**
     * Chooses the dotted shape from the neighbour levels. Both neighbours present give a
     * horizontal line. A main pre with no next bends down from pre, a supplement pre with no next
     * reaches up to the first node, and no pre with a main next bends down to next. Any other
     * combination, including Unknown levels, adds nothing.
     */
    private fun addDottedPath(planDottedPath: PlanDottedPath) {
        if (PatchProxy.proxy(arrayOf(planDottedPath), this, changeQuickRedirect, false, 1645).isSupported) {
            return
        }

        //前后节点都存在时画横线，缺少一侧时画圆角矩形

        val pathView = PathView(context)
        pathView.paintWidth = dottedLineWidth.toFloat()

        when (planDottedPath.preNode?.level) {
            LessonPriorityLevel.P0_Core, LessonPriorityLevel.P1_Advance -> {
                when (planDottedPath.nextNode?.level) {
                    LessonPriorityLevel.P0_Core, LessonPriorityLevel.P1_Advance,
                    LessonPriorityLevel.P2_Supplement -> {
                        pathView.type = PathView.TYPE.DOTTED_PATH_HORIZONTAL_LINE
                        layoutHorizontalDottedLinePath(pathView, planDottedPath)
                    }
                    null -> {
                        // No following node, so the connector runs from the previous main node
                        // down to this supplement.
                        pathView.type = PathView.TYPE.DOTTED_PATH_LEFT_BOTTOM_ROUND_RECT
                        layoutLeftBottomRoundRectDottedPath(pathView, planDottedPath)
                    }
                    else -> {
                        return
                    }
                }
            }
            LessonPriorityLevel.P2_Supplement -> {
                when (planDottedPath.nextNode?.level) {
                    LessonPriorityLevel.P0_Core, LessonPriorityLevel.P1_Advance,
                    LessonPriorityLevel.P2_Supplement -> {
                        pathView.type = PathView.TYPE.DOTTED_PATH_HORIZONTAL_LINE
                        layoutHorizontalDottedLinePath(pathView, planDottedPath)
                    }
                    null -> {
                        // The previous node is another supplement and nothing follows, so the
                        // connector reaches up to the first child instead.
                        pathView.type = PathView.TYPE.DOTTED_PATH_LEFT_ROUND_RECT
                        layoutLeftRoundRectDottedPath(pathView, planDottedPath)
                    }
                    else -> {
                        return
                    }
                }
            }
            null -> {
                when (planDottedPath.nextNode?.level) {
                    LessonPriorityLevel.P0_Core, LessonPriorityLevel.P1_Advance -> {
                        // No earlier main node, so the connector runs from this supplement down to
                        // the next main node.
                        pathView.type = PathView.TYPE.DOTTED_PATH_LEFT_TOP_ROUND_RECT
                        layoutLeftTopRoundRectDottedPath(pathView, planDottedPath)
                    }
                    else -> {
                        return
                    }
                }
            }
            else -> {
                return
            }
        }
    }

    private fun layoutLeftTopRoundRectDottedPath(pathView: PathView, planDottedPath: PlanDottedPath) {
        if (PatchProxy.proxy(
                arrayOf(
                    pathView,
                    planDottedPath
                ), this, changeQuickRedirect, false, 1642
            ).isSupported
        ) {
            return
        }

        // The box spans from the current node's vertical centre down to the next node's top, and
        // from the next node's centre to the current node's left edge.
        if ((planDottedPath.nextNode?.index ?: -1) in 0 until nodeSize && planDottedPath.currentNode.index in 0 until nodeSize) {
            val nextNodeView =
                getChildAt(planDottedPath.nextNode!!.index)

            val currentNodeView =
                getChildAt(planDottedPath.currentNode.index)

            val params = LayoutParams(0, 0)
            params.topToTop = currentNodeView.id
            params.bottomToTop = nextNodeView.id
            params.rightToLeft = currentNodeView.id
            params.leftToLeft = nextNodeView.id
            params.topMargin =
                (currentNodeView.height / 2f - pathView.paintWidth / 2f).toInt()
            params.leftMargin =
                (nextNodeView.width / 2f - pathView.paintWidth / 2f).toInt()

            addView(pathView, params)
        }
    }

    private fun layoutLeftBottomRoundRectDottedPath(
        pathView: PathView,
        planDottedPath: PlanDottedPath
    ) {
        if (PatchProxy.proxy(
                arrayOf(
                    pathView,
                    planDottedPath
                ), this, changeQuickRedirect, false, 1636
            ).isSupported
        ) {
            return
        }

        // The box spans from the previous node's bottom down to the current node's vertical
        // centre, and from the previous node's centre to the current node's left edge.
        if ((planDottedPath.preNode?.index ?: -1) in 0 until nodeSize && planDottedPath.currentNode.index in 0 until nodeSize) {
            val preNodeView =
                getChildAt(planDottedPath.preNode!!.index)

            val currentNodeView =
                getChildAt(planDottedPath.currentNode.index)

            val params = LayoutParams(0, 0)
            params.topToBottom = preNodeView.id
            params.bottomToBottom = currentNodeView.id
            params.leftToLeft = preNodeView.id
            params.rightToLeft = currentNodeView.id
            params.leftMargin =
                (preNodeView.width / 2f - pathView.paintWidth / 2f).toInt()
            params.bottomMargin =
                (currentNodeView.height / 2f - pathView.paintWidth / 2f).toInt()

            addView(pathView, params)
        }
    }

    private fun layoutHorizontalDottedLinePath(
        pathView: PathView,
        planDottedPath: PlanDottedPath
    ) {
        if (PatchProxy.proxy(
                arrayOf(
                    pathView,
                    planDottedPath
                ), this, changeQuickRedirect, false, 1646
            ).isSupported
        ) {
            return
        }

        // Needs both neighbours to be added node views; otherwise no line is added.
        if ((planDottedPath.preNode?.index ?: -1) in 0 until nodeSize && (planDottedPath.nextNode?.index ?: -1) in 0 until nodeSize && planDottedPath.currentNode.index in 0 until nodeSize
        ) {
            val currentNodeView =
                getChildAt(planDottedPath.currentNode.index)

            // Height is lineWidth, centred vertically on the current node, with its right end at
            // the current node's left edge.
            val params = LayoutParams(0, lineWidth)
            params.topToTop = currentNodeView.id
            params.bottomToBottom = currentNodeView.id
            params.rightToLeft = currentNodeView.id

            val preNodeView =
                getChildAt(planDottedPath.preNode!!.index)

            val nextNodeView =
                getChildAt(planDottedPath.nextNode!!.index)

            // Both neighbours are main nodes, so the left end sits half a paint width right of the
            // next node's centre. A width of 600 with a paint width of 18 gives a margin of 309.
            if (planDottedPath.preNode.level != LessonPriorityLevel.P2_Supplement && planDottedPath.nextNode.level != LessonPriorityLevel.P2_Supplement) {
                //前后都不是补充课
                val targetNodeView = getChildAt(planDottedPath.nextNode.index)
                params.leftToLeft = targetNodeView.id
                params.leftMargin =
                    (targetNodeView.width / 2f + pathView.paintWidth / 2f).toInt()
            } else if (planDottedPath.preNode.level != LessonPriorityLevel.P2_Supplement) {
                //only前面不是
                val targetNodeView = preNodeView
                // Only the previous node is a main node, so the line starts from its centre
                // column.
                params.leftToLeft = targetNodeView.id
                params.leftMargin =
                    (targetNodeView.width / 2f + pathView.paintWidth / 2f).toInt()
            } else if (planDottedPath.nextNode.level != LessonPriorityLevel.P2_Supplement) {
                //only后面不是
                val targetNodeView = nextNodeView
                // Only the next node is a main node, so the line starts from its centre column.
                params.leftToLeft = targetNodeView.id
                params.leftMargin =
                    (targetNodeView.width / 2f + pathView.paintWidth / 2f).toInt()
            } else {
                //前后都是补充课
                params.width = UiUtil.dp2px(70f)
            }

            // When both neighbours are supplements, only the right end is constrained, so the line
            // keeps the fixed 70dp width set above.
            addView(pathView, params)
        }
    }

    private fun layoutLeftRoundRectDottedPath(pathView: PathView, planDottedPath: PlanDottedPath) {
        if (PatchProxy.proxy(
                arrayOf(
                    pathView,
                    planDottedPath
                ), this, changeQuickRedirect, false, 1631
            ).isSupported
        ) {
            return
        }

        if (planDottedPath.currentNode.index in 0 until nodeSize) {
            // Child 0 is the first node view, because node views are added before any path.
            val firstNodeView = getChildAt(0)

            val currentNodeView =
                getChildAt(planDottedPath.currentNode.index)

            // A fixed 78dp box left of the current node, running from the first node's vertical
            // centre to the current node's vertical centre.
            val params = LayoutParams(UiUtil.dp2px(78f), 0)
            params.topToTop = firstNodeView.id
            params.bottomToBottom = currentNodeView.id
            params.rightToLeft = currentNodeView.id
            params.topMargin =
                (firstNodeView.height / 2f - pathView.paintWidth / 2f).toInt()
            params.bottomMargin =
                (currentNodeView.height / 2f - pathView.paintWidth / 2f).toInt()

            addView(pathView, params)
        }
    }
}
