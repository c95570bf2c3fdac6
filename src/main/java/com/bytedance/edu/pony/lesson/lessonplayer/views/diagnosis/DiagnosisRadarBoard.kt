/*
 * Builds a radar chart board for knowledge diagnosis points. initBoardParams sizes the radar view
 * and sets its top and right margins. binData turns each point's 0–100 score into a fraction and
 * passes the fractions to the radar view. It then reads back one vertex position per item and adds
 * a title label for each, coloured by the point's highlight flag. It reads and writes the
 * inherited fields titleItemList, totalItem, rotateAngle and titlePositions.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.views.diagnosis

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.bytedance.edu.pony.lesson.lessonplayer.views.BaseRadarBoard
import com.bytedance.edu.pony.lesson.lessonplayer.views.RadarItemData
import com.bytedance.edu.pony.lesson.player.R
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.setWidthAndHeight
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.network.rpc.student.LessonKnowlDiagnosisPoint

class DiagnosisRadarBoard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseRadarBoard(context, attrs, defStyleAttr) {

    override fun initBoardParams() {
        // This is half the screen width minus 239dp and a gap of 50dp on big screens or 20dp
        // otherwise, used as the right margin. For example, at 2000px width and density 2: 1000 −
        // (478 + 100) = 422px.
        val offsetHorizontal =
            UiUtil.getScreenWidth(context) / 2 - (UiUtil.dp2px(239f) + UiUtil.dp2px(if (isBigScreen) 50f else 20f))
        mRadarView.setWidthAndHeight(UiUtil.dp2px(199f), UiUtil.dp2px(199f))
        mRadarView.margin(
            topMargin = UiUtil.dp2px(93f),
            rightMargin = offsetHorizontal
        )
    }

    override fun binData(data: List<Any>) {
        titleItemList.clear()
        // 判断数据类型
        val diagnosisPoints = data.filterIsInstance<LessonKnowlDiagnosisPoint>()
        // Any element of another type rejects the whole list. Titles are already cleared, nothing
        // is rebound, and initAnim is skipped.
        if (diagnosisPoints.size != data.size) return

        totalItem = data.size
        val radarItemList = data.map {
            it as LessonKnowlDiagnosisPoint
            // A null point counts as 0 and a null highlight as false, so a point of 75 becomes
            // 0.75.
            RadarItemData(((it.point ?: 0).toFloat() / 100), it.isHighlighted ?: false)
        }
        if (totalItem != 0) {
            // Five items give 2π/5 − π/2 = −π/10, i.e. −18°.
            rotateAngle = Math.PI * 2 / totalItem - Math.PI / 2
            mRadarView.bindData(
                radarItemList,
                R.drawable.player_radar_five,
                UiUtil.dp2px(10f)
            )

            titlePositions = mRadarView.getPositionList()
            // Positions pair with data by index; getOrNull and the empty-string fallback cover a
            // position list longer than the data.
            titlePositions?.forEachIndexed { index, point ->
                addTextView(
                    (data.getOrNull(index) as? LessonKnowlDiagnosisPoint)?.dimName ?: "",
                    index,
                    point,
                    UiUtil.getColor(
                        context,
                        if ((data.getOrNull(index) as? LessonKnowlDiagnosisPoint)?.isHighlighted == true) R.color.R else R.color.F3
                    )
                )
            }
        }
        initAnim()
    }

    /**
     * The offsets change the passed PointF in place, so the matching entry in titlePositions ends
     * up holding the adjusted coordinates.
     */
    override fun addTextView(text: String, index: Int, position: PointF, textColor: Int) {
        val titleTv = TextView(context)
        titleTv.textSize = 14f
        titleTv.setTextColor(textColor)
        titleTv.text = text

        val paint = titleTv.paint
        val height = UiUtil.dp2px(14f)

        // 根据本身textview的宽高去定义 才能实现contentgravity多方向的
        // 可以照着顺序单独设置下移位置
        val width = paint.measureText(text)
        val offset = UiUtil.dp2px(10f)
        val offsetVertical = UiUtil.dp2px(3f)
        // Indices 0–4 each get their own shift by label width, label height and small fixed gaps.
        // Any higher index keeps the raw vertex position.
        if (index == 0) {
            // 👇
            position.x -= width / 2
            position.y -= height
        } else if (index == 1) {
            // 👆left
            position.x = position.x - width + offset
            position.y = position.y - height - offsetVertical
        } else if (index == 2) {
            // 👆right
            position.x = position.x - width - offsetVertical
            position.y -= UiUtil.dp2px(15f)
        } else if (index == 3) {
            // 👇right
            position.x = position.x + offsetVertical
            position.y -= UiUtil.dp2px(15f)
        } else if (index == 4) {
            // 👇left
            position.x -= offset
            position.y = position.y - height - offsetVertical
        } // 其他按需增加

        val params = RelativeLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )

        // The label is anchored at the radar view's top-start corner; the adjusted position is not
        // applied to these params.
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.radar_view)
        params.addRule(RelativeLayout.ALIGN_START, R.id.radar_view)
        mBoardContainer.addView(titleTv, params)
        // Labels are added hidden and collected in titleItemList.
        titleTv.visibility = View.GONE
        titleItemList.add(titleTv)
    }

}
