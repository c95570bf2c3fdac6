/*
 * setData rebuilds all rows on each call. It turns the lessons into section and lesson rows,
 * stacks them in a vertical container over the curve, and gives the curve the number of lesson
 * rows. Only lesson rows count toward the curve and the left-right alternation; section rows sit
 * between them at their own text height.
 */
package com.bytedance.edu.pony.study.plan

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.common.utility.UIUtils
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.pony.xspace.network.rpc.student.ChapterLessonInfo
import com.bytedance.pony.xspace.network.rpc.student.ChapterLessonStatus
import com.bytedance.pony.xspace.network.rpc.student.UserPlanVersion
import com.bytedance.router.SmartRouter

/**
 * The lesson path of one plan chapter: a PathCurve snake behind the chapter's lessons, one lesson on
 * each half turn of the curve (2 × CIRCLE_RADIUS high), alternating left and right. A new section
 * starts with its name above its first lesson. Tapping an unlocked lesson opens its lesson page.
 */
class PlanPathView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Added first, so it is drawn behind the rows and fills the whole view.
     */
    private val pathCurve = PathCurve(context)
    private val itemContainer = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    /**
     * Every lesson row is exactly this high, one curve step; for a radius of 30 dp at density 3
     * that is 90 px × 2 = 180 px.
     */
    private val stepHeight = (UIUtils.dip2Px(context, CIRCLE_RADIUS) * 2).toInt()

    init {
        addView(pathCurve, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(itemContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setData(lessons: List<ChapterLessonInfo>, periodType: UserPlanVersion) {
        // Clearing first lets setData run again for another chapter without old rows piling up.
        itemContainer.removeAllViews()
        val items = mutableListOf<ItemData>()
        var lastSectionId: Long? = null
        lessons.forEach { lesson ->
            if (lesson.sectionId != lastSectionId && lesson.sectionName.isNotEmpty()) {
                items.add(ItemData(lesson.sectionName, TYPE_SECTION))
            }
            lastSectionId = lesson.sectionId
            items.add(ItemData(lesson, TYPE_LESSON))
        }
        // Counts lesson rows only, so the alternation carries across headings: the first lesson is
        // on the left, the second on the right, the third on the left, whatever headings come
        // between.
        var step = 0
        items.forEach { item ->
            when (item.dataType) {
                TYPE_SECTION -> itemContainer.addView(sectionView(item.data as String),
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                else -> {
                    itemContainer.addView(lessonView(item.data as ChapterLessonInfo, periodType, step % 2 == 0),
                        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, stepHeight))
                    step++
                }
            }
        }
        // The curve is sized in lesson steps; section rows are not part of this count.
        pathCurve.size = step
    }

    private fun sectionView(name: String): TextView = TextView(context).apply {
        text = name
        textSize = 16f
        typeface = Typeface.DEFAULT_BOLD
        setTextColor(Color.parseColor("#333333"))
        gravity = Gravity.CENTER
    }

    private fun lessonView(lesson: ChapterLessonInfo, periodType: UserPlanVersion, onLeft: Boolean): TextView =
        TextView(context).apply {
            // Locked lessons are greyed and get no click handler.
            val locked = lesson.status == ChapterLessonStatus.Locked
            // V2 plans have no fixed lesson times, so only V1 shows the time line.
            text = if (periodType == UserPlanVersion.V2 || lesson.timeDesc.isEmpty()) {
                "${lesson.lessonKindName} ${lesson.lessonName}"
            } else {
                "${lesson.lessonKindName} ${lesson.lessonName}\n${lesson.timeDesc}"
            }
            textSize = 14f
            setTextColor(Color.parseColor(if (locked) "#999999" else "#333333"))
            // onLeft is true on even steps, so the text keeps to the start edge on those and to
            // the end edge on odd ones.
            gravity = Gravity.CENTER_VERTICAL or if (onLeft) Gravity.START else Gravity.END
            val padding = UIUtils.dip2Px(context, 24f).toInt()
            setPadding(padding, 0, padding, 0)
            if (!locked) {
                onClick {
                    SmartRouter.buildRoute(context, "//course_single_detail")
                        .withParam("lesson_group_id", lesson.lessonGroupId)
                        .withParam("data_format_version", lesson.dataFormatVersion)
                        .withParam("enter_from", "plan_detail")
                        .open()
                }
            }
        }

    companion object {
        const val TYPE_SECTION = 0
        const val TYPE_LESSON = 1
    }
}
