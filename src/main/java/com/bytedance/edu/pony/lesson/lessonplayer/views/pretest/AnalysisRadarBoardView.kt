/*
 * Builds a capability radar board in the same manner as the diagnosis board, from
 * CapabilityRadarInfo items. initBoardParams sizes the radar view and derives its top margin from
 * screen height. binData converts each score to a fraction, binds the radar view, and adds a title
 * at each vertex position it returns. All titles share one colour. Label offsets depend on
 * totalItem, so totalItem must be set before addTextView runs.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.views.pretest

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
import com.bytedance.pony.xspace.network.rpc.student.CapabilityRadarInfo

class AnalysisRadarBoardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseRadarBoard(context, attrs, defStyleAttr) {

    override fun initBoardParams() {
        mRadarView.setWidthAndHeight(UiUtil.dp2px(179f), UiUtil.dp2px(179f))
        // This centres the 207dp block vertically and then moves it down by 24dp. At 1080px height
        // and density 2: (1080 − 414) / 2 + 48 = 381px.
        val offsetVertical =
            (UiUtil.getScreenHeight(context) - UiUtil.dp2px(18f + 69f + 120f)) / 2 + UiUtil.dp2px(24f)
        mRadarView.margin(
            topMargin = offsetVertical,
            rightMargin = UiUtil.dp2px(if (isBigScreen) 90f else 70f)
        )
    }

    override fun binData(data: List<Any>) {
        // 判断数据类型
        val analysisBoardModel = data.filterIsInstance<CapabilityRadarInfo>()
        // A mixed list is rejected whole, and initAnim is skipped.
        if (analysisBoardModel.size != data.size) return

        totalItem = data.size
        val radarItemList = data.map {
            it as CapabilityRadarInfo
            // Scores have no null fallback here, so a score of 60 becomes 0.6.
            RadarItemData((it.score.toFloat() / 100))
        }
        if (totalItem != 0) {
            // Three items give 2π/3 − π/2 = π/6, i.e. 30°.
            rotateAngle = Math.PI * 2 / totalItem - Math.PI / 2
            mRadarView.bindData(
                radarItemList,
                R.drawable.player_radar_three
            )

            titlePositions = mRadarView.getPositionList()
            // Each call may shift its point in place, which also changes the stored titlePositions
            // entry.
            titlePositions?.forEachIndexed { index, point ->
                addTextView(
                    (data.getOrNull(index) as? CapabilityRadarInfo)?.name ?: "",
                    index,
                    point,
                    UiUtil.getColor(context, R.color.F1)
                )
            }
        }
        initAnim()
    }

    override fun addTextView(text: String, index: Int, position: PointF, textColor: Int) {
        val titleTv = TextView(context)
        titleTv.textSize = 14f
        titleTv.setTextColor(textColor)
        titleTv.text = text

        val paint = titleTv.paint
        val height = UiUtil.dp2px(14f)
        // 根据本身textview的宽高去定义 才能实现contentgravity多方向的
        if (index == 0) {
            val width = paint.measureText(text)
            // 👇
            position.x -= width / 2
            position.y -= height
        }
        // Indices 1 through totalItem / 2 are moved left by their full text width. With three
        // items only index 1 moves; with six items, indices 1–3 move. Index 0 is handled above and
        // never falls in this range.
        if (index in 1..totalItem / 2) {
            // 👆left
            val width = paint.measureText(text)
            position.x -= width
        }

        val params = RelativeLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )

        // Labels are anchored at the radar view's top-start corner, added hidden, and tracked in
        // titleItemList.
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.radar_view)
        params.addRule(RelativeLayout.ALIGN_START, R.id.radar_view)
        mBoardContainer.addView(titleTv, params)
        titleTv.visibility = View.GONE
        titleItemList.add(titleTv)
    }

}
