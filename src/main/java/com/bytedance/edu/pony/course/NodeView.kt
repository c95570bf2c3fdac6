/*
 * Renders one course-plan node card. bindData takes a PlanNode and sets the icon, titles,
 * description, info tag and button from its priority level, node type and lesson. Child views are
 * cached in onFinishInflate, so bindData must run only after inflation or the lateinit fields
 * throw. The description, info tag and button setters set visibility in every branch, so rebinding
 * a reused view to another type hides what the earlier binding showed. WillStudy nodes also start
 * a short scale pulse on the flag icon at each bind.
 */
package com.bytedance.edu.pony.course

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.bytedance.edu.pony.course.bean.CurrentStudy
import com.bytedance.edu.pony.course.bean.HomeworkStatus
import com.bytedance.edu.pony.course.bean.Lesson
import com.bytedance.edu.pony.course.bean.NodeType
import com.bytedance.edu.pony.course.bean.PlanNode
import com.bytedance.edu.pony.course.bean.StudentLessonModuleStatus
import com.bytedance.edu.pony.course.bean.StudentLessonStatus
import com.bytedance.edu.pony.utils.DateUtils
import com.bytedance.edu.pony.utils.animation.dsl.SpringInterpolator
import com.bytedance.pony.xspace.network.rpc.student.LessonPriorityLevel

/**
 * The children come from an XML layout with the ids looked up below, and all three constructors
 * simply pass through to ConstraintLayout.
 */
class NodeView : ConstraintLayout {

    private lateinit var icRound: ImageView
    private lateinit var icType: ImageView
    private lateinit var typeView: TextView
    private lateinit var nameView: TextView
    private lateinit var descView: TextView
    private lateinit var infoTagTextView: TextView
    private lateinit var infoTagIconView: ImageView
    private lateinit var button: TextView
    private lateinit var iconBg: View

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Runs once the layout's children are inflated, which is the earliest point where these
     * findViewById calls can succeed.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        icRound = findViewById(R.id.course_plan_widget_iv_round)
        icType = findViewById(R.id.course_plan_widget_iv_type)
        typeView = findViewById(R.id.course_plan_widget_tv_type)
        nameView = findViewById(R.id.course_plan_widget_tv_name)
        descView = findViewById(R.id.course_plan_widget_tv_desc)
        infoTagTextView = findViewById(R.id.course_plan_widget_tv_info_tag)
        infoTagIconView = findViewById(R.id.course_plan_widget_iv_info_tag)
        button = findViewById(R.id.course_plan_widget_tv_button)
        iconBg = findViewById(R.id.course_plan_widget_icon_bg)
    }

    /**
     * A None node returns before anything is touched, so the view keeps whatever the previous
     * binding left in it.
     */
    fun bindData(planNode: PlanNode) {
        if (planNode.type == NodeType.None) {
            return
        }
        setIcon(planNode.level, planNode.type == NodeType.Lock)
        typeView.text = planNode.lesson.lesson_kind_name
        nameView.text = planNode.lesson.lesson_name
        //描述
        setDescTextView(planNode.type, planNode.lesson)
        setInfoView(planNode.type, planNode.lesson, planNode.currentStudyList)
        setButton(planNode)
    }

    /**
     * P2_Supplement hides the button even for a studying node. Otherwise the button shows only for
     * a Studying node that is the last one studied. For example, a Studying node for lesson 7 with
     * lastStudyId 5 hides it.
     */
    private fun setButton(planNode: PlanNode) {
        if (planNode.level == LessonPriorityLevel.P2_Supplement) {
            button.visibility = View.GONE
            return
        }
        if (planNode.type == NodeType.Studying && planNode.lastStudyId == planNode.lesson.lesson_id) {
            button.visibility = View.VISIBLE
        } else {
            button.visibility = View.GONE
        }
    }

    /**
     * The level selects a matching set of three drawables: the round image, the type image and the
     * icon background.
     */
    private fun setIcon(level: LessonPriorityLevel, isLock: Boolean) {
        when (level) {
            LessonPriorityLevel.P0_Core -> {
                icRound.setImageResource(R.drawable.course_ic_plan_node_round_p0)
                icType.setImageResource(R.drawable.course_text_plan_node_p0)
                iconBg.setBackgroundResource(R.drawable.course_plan_node_type_icon_background_p0)
            }
            LessonPriorityLevel.P1_Advance -> {
                icRound.setImageResource(R.drawable.course_ic_plan_node_round_p1)
                icType.setImageResource(R.drawable.course_text_plan_node_p1)
                iconBg.setBackgroundResource(R.drawable.course_plan_node_type_icon_background_p1)
            }
            //P不确定 展示为P2
            LessonPriorityLevel.P2_Supplement, LessonPriorityLevel.Unknown -> {
                icRound.setImageResource(R.drawable.course_ic_plan_node_round_p2)
                icType.setImageResource(R.drawable.course_text_plan_node_p2)
                iconBg.setBackgroundResource(R.drawable.course_plan_node_type_icon_background_p2)
            }
        }
        // This runs after the when, so a locked node keeps its level's round and type images and
        // only the background is replaced.
        if (isLock) {
            iconBg.setBackgroundResource(R.drawable.course_plan_node_type_icon_background_lock)
        }
    }

    /**
     * WillStudy shows a blue tag with a flag and a progress string, Finish shows a grey tag with a
     * completion icon and fixed text, and every other type hides both tag views.
     */
    private fun setInfoView(type: NodeType, lesson: Lesson, currentStudyList: List<CurrentStudy>) {
        when (type) {
            NodeType.WillStudy -> {
                infoTagIconView.visibility = View.VISIBLE
                infoTagTextView.visibility = View.VISIBLE
                infoTagIconView.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.course_ic_plan_node_flag, null
                    )
                )
                infoTagTextView.setTextColor(ResourcesCompat.getColor(resources, R.color.CB, null))
                // This uses the countStr of the first CurrentStudy whose lessonId matches. If no
                // entry matches, the text is empty but the tag and its background stay visible.
                infoTagTextView.text =
                    currentStudyList.firstOrNull { it.lessonId == lesson.lesson_id }?.countStr ?: ""
                infoTagTextView.background = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.course_bg_plan_node_info_tag_blue,
                    null
                )
                // The pulse restarts every time a WillStudy node is bound, including rebinds of
                // the same node.
                playAnimation(infoTagIconView)
            }
            NodeType.Finish -> {
                infoTagIconView.visibility = View.VISIBLE
                infoTagTextView.visibility = View.VISIBLE
                infoTagIconView.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.course_ic_plan_node_complete, null
                    )
                )
                infoTagTextView.setTextColor(ResourcesCompat.getColor(resources, R.color.F3, null))
                infoTagTextView.text = context.getString(R.string.course_plan_node_finish)
                infoTagTextView.background = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.course_bg_plan_node_info_tag_grey,
                    null
                )
            }
            else -> {
                infoTagIconView.visibility = View.GONE
                infoTagTextView.visibility = View.GONE
            }
        }
    }

    /**
     * Two-stage pulse: anim1 shrinks both scales linearly from 1 to 0.9 in 80 ms, then anim2
     * springs them back to 1 over 1043 ms, for about 1123 ms in total.
     */
    private fun playAnimation(view: ImageView) {
        val anim1 = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat(
                "scaleX",
                1f,
                0.9f
            ),
            PropertyValuesHolder.ofFloat("scaleY", 1f, 0.9f)
        ).apply {
            duration = 80
            interpolator = LinearInterpolator()
        }
        val anim2 = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat(
                "scaleX",
                0.9f,
                1f
            ),
            PropertyValuesHolder.ofFloat("scaleY", 0.9f, 1f)
        ).apply {
            duration = 1043
            interpolator = SpringInterpolator(0.474f)
        }
        AnimatorSet().apply {
            // after(anim1) makes the spring start only once the shrink ends. Without it, both
            // animators would run together on the same properties.
            play(anim2).after(anim1)
            start()
        }
    }

    /**
     * Only Studying and Lock nodes show a description. Studying names the current module, Lock
     * shows an opening date and weekday built by DateUtils from lesson_start_time, and every other
     * type hides the line.
     */
    private fun setDescTextView(type: NodeType, lesson: Lesson) {
        when (type) {
            NodeType.Studying -> {
                descView.visibility = View.VISIBLE
                // When getCurrentStudyModuleName returns an empty string, only the prefix is
                // displayed.
                descView.text = "学习至：${getCurrentStudyModuleName(lesson)}"
            }
            NodeType.Lock -> {
                descView.visibility = View.VISIBLE
                val openDate = DateUtils.getYearMonthDay(lesson.lesson_start_time)
                val week = DateUtils.getWeek(lesson.lesson_start_time)
                descView.text = "${openDate} 周${week}开放"
            }
            else -> {
                descView.visibility = View.GONE
            }
        }
    }

    /**
     * An empty module list yields an empty string whatever the lesson status. An Over lesson
     * yields the homework label only when homework_info exists and its status is NotStart or Lock.
     * A Studying lesson yields a module name, and any other status yields an empty string.
     */
    private fun getCurrentStudyModuleName(lesson: Lesson): String {
        if (lesson.modules.isEmpty()) {
            return ""
        }
        val currentModuleStatus = lesson.study_status
        when (currentModuleStatus) {
            StudentLessonStatus.Over -> {
                if (lesson.homework_info == null) {
                    return ""
                }
                return if (lesson.homework_info.status == HomeworkStatus.NotStart || lesson.homework_info.status == HomeworkStatus.Lock) {
                    context.getString(R.string.course_plan_node_homework)
                } else {
                    ""
                }
            }
            StudentLessonStatus.Studying -> {
                // This takes the first module whose status is Studying and otherwise falls back to
                // the first module. For example, modules [A, B] with neither studying give A's
                // name.
                return lesson.modules.firstOrNull { it.moduleStatus == StudentLessonModuleStatus.Studying }?.module_name
                    ?: if (lesson.modules.isNotEmpty()) {
                        lesson.modules.first().module_name
                    } else {
                        ""
                    }
            }
            else -> {
                return ""
            }
        }
    }

}
