/*
 * Fills a radar chart board with diagnosis points and places a text label beside each vertex.
 * binData checks the input types and turns each score into a fraction for mRadarView. It then
 * reads back the vertex positions and calls addTextView once per position. addTextView adds a
 * hidden label to mBoardContainer and records it in titleItemList. initBoardParams sizes and
 * places mRadarView from the screen width, and initAnim runs after every completed bind, even an
 * empty one.
 */
package com.bytedance.edu.pony.lesson.playerv2.views.diagnosis

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.edu.pony.lesson.playerv2.R
import com.bytedance.edu.pony.lesson.playerv2.views.BaseRadarBoard
import com.bytedance.edu.pony.lesson.playerv2.views.RadarItemData
import com.bytedance.pony.xspace.network.rpc.student.LessonKnowlDiagnosisPoint
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.setWidthAndHeight
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.math.PI

class DiagnosisRadarBoard @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseRadarBoard(context, attrs, defStyleAttr) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun binData(data: List<Any>) {
        // When the proxy reports the call as supported, the method returns before any of its own
        // logic runs.
        if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 6765).isSupported) {
            return
        }
        // If any element has another type, nothing is rebound and the previous chart stays; an
        // empty list passes this check because 0 equals 0.
        if (data.filterIsInstance(LessonKnowlDiagnosisPoint::class.java).size != data.size) {
            return
        }

        totalItem = data.size

        val itemList = data.map {
            it as LessonKnowlDiagnosisPoint
            // Scores are treated as percentages: a point of 80 becomes 0.8f, and a null point or
            // null highlight flag becomes 0 and false.
            RadarItemData((it.point ?: 0).toFloat() / 100, it.isHighlighted ?: false)
        }

        if (totalItem != 0) {
            // With five items the angle is -PI/2 + 2PI/5 = -0.1PI, that is -18 degrees; the
            // enclosing check keeps the division away from zero items.
            rotateAngle = -PI / 2 + PI * 2 / totalItem
            mRadarView.bindData(itemList, R.drawable.player_radar_five, UiUtil.dp2px(10f))
            titlePositions = mRadarView.getPositionList()
            // Only the list is emptied here, so it holds just the labels created by this bind.
            titleItemList.clear()

            titlePositions?.forEachIndexed { index, pointF ->
                val pt = data.getOrNull(index) as? LessonKnowlDiagnosisPoint
                addTextView(
                        pt?.dimName ?: "",
                        index,
                        pointF,
                        UiUtil.getColor(
                                context,
                                if (pt?.isHighlighted == true) {
                                    R.color.R
                                } else {
                                    R.color.F3
                                }
                        )
                )
            }
        }

        initAnim()

    }

    override fun addTextView(text: String, index: Int, position: PointF, textColor: Int) {
        if (PatchProxy.proxy(arrayOf(text, index, position, textColor), this, changeQuickRedirect, false, 6767).isSupported) {
            return
        }

        val textView = TextView(context).apply {
            textSize = 14f
            setTextColor(textColor)
            this@apply.text = text
        }

        val textHeight = UiUtil.dp2px(14f)
        val textWidth = textView.paint.measureText(text)
        val horizontalMargin = UiUtil.dp2px(10f)
        val verticalMargin = UiUtil.dp2px(3f)
        // Shift each label so it sits beside its radar vertex
        when (index) {
            0 -> {
                // position is changed in place, so the shifted coordinates also stay in the
                // titlePositions list it came from.
                position.x -= textWidth / 2
                position.y -= textHeight
            }
            1 -> {
                position.x -= textWidth
                position.x += horizontalMargin
                position.y -= textHeight
                position.y -= verticalMargin
            }
            2 -> {
                // The label's right edge ends verticalMargin to the left of the vertex.
                position.x -= textWidth + verticalMargin
                position.y -= UiUtil.dp2px(15f)
            }
            3 -> {
                position.x += verticalMargin
                position.y -= UiUtil.dp2px(15f)
            }
            4 -> {
                position.x -= horizontalMargin
                position.y -= textHeight + verticalMargin
            }
        }
        val lp = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        lp.addRule(RelativeLayout.ALIGN_TOP, R.id.radar_view)
        lp.addRule(RelativeLayout.ALIGN_START, R.id.radar_view)
        mBoardContainer.addView(textView, lp)
        // Labels are added in the GONE state and stay hidden until other code changes their
        // visibility.
        textView.visibility = View.GONE
        titleItemList.add(textView)
    }

    override fun initBoardParams() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6766).isSupported) {
            return
        }
        val horizontalPadding = UiUtil.dp2px(239f) + (UiUtil.dp2px(if (isBigScreen) {
            50f
        } else {
            20f
        }))
        // Example: with 239dp + 20dp on a normal screen, leftMargin is half the screen width minus
        // 259dp in pixels, and it can be negative on narrow screens.
        val leftMargin = UiUtil.getScreenWidth(context) / 2 - horizontalPadding

        // The radar view is a fixed 199dp square, so vertex positions scale with that size.
        mRadarView.setWidthAndHeight(UiUtil.dp2px(199f), UiUtil.dp2px(199f))
        mRadarView.margin(null, UiUtil.dp2px(93f), leftMargin)
    }
}
