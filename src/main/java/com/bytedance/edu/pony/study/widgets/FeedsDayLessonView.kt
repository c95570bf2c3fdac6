/*
 * Binds one day of a study feed: a date header, an optional "why recommended" link, a
 * progress-adjust button and a list of lesson rows. The layout is inflated once in init, and
 * bindData fills it from a FeedsDayLessonEntity, so the same view can be bound again for another
 * day. Clicks are passed to the supplied FeedsClickListener as a FeedsClickType with a payload,
 * and some clicks are also logged through HomeHitPoints. Lesson rows are reused: before binding,
 * the container is shortened or extended until it has one row per lesson.
 */
package com.bytedance.edu.pony.study.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.get
import com.bytedance.edu.pony.study.LocalTimeCheck
import com.bytedance.edu.pony.study.R
import com.bytedance.edu.pony.study.home.FeedsClickListener
import com.bytedance.edu.pony.study.home.FeedsClickType
import com.bytedance.edu.pony.study.home.FeedsDayLessonEntity
import com.bytedance.edu.pony.study.statistics.HomeHitPoints
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.pony.xspace.network.rpc.student.LessonDetailStatus
import com.bytedance.pony.xspace.network.rpc.student.RejustStatus
import com.bytedance.pony.xspace.network.rpc.student.UserPlanVersion

class FeedsDayLessonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        // Attaching to this view makes the inflated children reachable through findViewById in
        // bindData, so inflation must happen before bindData is called.
        LayoutInflater.from(context)
            .inflate(R.layout.feeds_day_course_view_layout, this, true)
    }

    fun bindData(item: FeedsDayLessonEntity, listener: FeedsClickListener) {
        // Stays Unknown unless the day is V1 or V2, and is passed to every lesson row. If
        // dayLesson is null, nothing below runs and the views keep their earlier state.
        var periodType: UserPlanVersion = UserPlanVersion.Unknown
        item.dayLesson?.let {
            // Both branches set visibility and the click listener, so a view bound again does not
            // keep the previous day's link or handler.
            if (it.recomState) {
                findViewById<TextView>(R.id.why_recommend_ic).apply {
                    visibility = View.VISIBLE
                    findViewById<TextView>(R.id.why_recommend_ic).onClick {
                        listener.onClick(FeedsClickType.CLICK_TO_RECOM_DETAIL, item.dayLesson)
                    }
                }

            } else {
                findViewById<TextView>(R.id.why_recommend_ic).apply {
                    visibility = View.GONE
                    findViewById<TextView>(R.id.why_recommend_ic).setOnClickListener(null)
                }
            }

            // V1 and any unrecognised version format dayTime after scaling it by 1000, while V2
            // shows the dayDesc text as given. Only V1 and V2 update periodType.
            if (it.periodType == UserPlanVersion.V1) {
                periodType = UserPlanVersion.V1
                findViewById<TextView>(R.id.show_date_tv).text =
                    LocalTimeCheck.getTimeByDay(it.dayTime * 1000)
            } else if (it.periodType == UserPlanVersion.V2) {
                periodType = UserPlanVersion.V2
                findViewById<TextView>(R.id.show_date_tv).text = it.dayDesc
            } else {
                findViewById<TextView>(R.id.show_date_tv).text =
                    LocalTimeCheck.getTimeByDay(it.dayTime * 1000)
            }
            // The adjustment state decides the button: Normal shows a clickable button with a down
            // arrow, Rejusting shows status text with no arrow or click, and any other state hides
            // it.
            when(it.rejustState)  {
                RejustStatus.Normal -> {
                    if (it.periodType == UserPlanVersion.V1) {
                        findViewById<TextView>(R.id.adjust_course_tv).apply {
                            text = "调整进度"
                            onClick {
                                listener.onClick(FeedsClickType.CICK_SHOW_ADJUST_DIALOG,item)
                            }
                        }
                    } else if (it.periodType == UserPlanVersion.V2) {
                        findViewById<TextView>(R.id.adjust_course_tv).apply {
                            // V2 uses the server's rejustMessage as the label when it is non-empty
                            // and otherwise uses the fixed label.
                            text = if (it.rejustMessage.isNotEmpty()) {
                                it.rejustMessage
                            } else "调整进度"
                            // A null feedbackProgress makes the click do nothing. Without a
                            // current tab, a popup anchored on this button lists every option and
                            // its display is logged. With a tab, only the first option's
                            // feedbackSchema is sent, and only when the list is non-empty.
                            onClick { _ ->
                                it.feedbackProgress?.let { btns ->
                                    // 没有当前tab时显示弹窗，否则直接跳转到第一个
                                    if (item.currentTab == null) {
                                        var pop =
                                            AdjustLessonPop(context, findViewById(R.id.adjust_course_tv), listener);
                                        pop.setButtons(btns)
                                        pop.showAtLocation()
                                        HomeHitPoints.onAdjustLessonPopWindowShow(btns)
                                    } else {
                                        if (btns.isNotEmpty()) {
                                            listener.onClick(FeedsClickType.CLICK_TO_ADJUST,btns?.get(0)?.feedbackSchema)
                                        }
                                    }
                                }

                            }
                        }

                    } else {
                        // For an unknown version the button gets empty text and no click action,
                        // but the block below still shows it with the arrow.
                        findViewById<TextView>(R.id.adjust_course_tv).apply {
                            text = ""
                            setOnClickListener(null)
                        }
                    }
                    findViewById<TextView>(R.id.adjust_course_tv)?.let {
                        val drawable =
                            resources.getDrawable(R.drawable.ic_arrow_down, null)
                        // setCompoundDrawables uses the drawable's existing bounds, so they are
                        // set to the intrinsic size first or the arrow would not size correctly.
                        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight);
                        it.setCompoundDrawables(null, null, drawable, null)
                        findViewById<TextView>(R.id.adjust_course_tv).visibility = View.VISIBLE
                    }
                }
                RejustStatus.Rejusting -> {
                    findViewById<TextView>(R.id.adjust_course_tv).apply {
                        // The arrow is cleared because this state offers no action.
                        setCompoundDrawables(null, null, null, null)
                        it.periodType?.let { versionType ->
                            when (versionType) {
                                UserPlanVersion.V1 ->
                                    text =
                                        if (it.rejustMessage.isNullOrEmpty()) item.adjustMsg else it.rejustMessage
                                UserPlanVersion.V2 ->
                                    text =
                                        if (it.rejustMessage.isNullOrEmpty()) "待辅导老师确认进度" else it.rejustMessage
                                else -> {
                                }
                            }
                        }
                    }
                    findViewById<TextView>(R.id.adjust_course_tv).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.adjust_course_tv).setOnClickListener(null)
                }
                else -> {
                    findViewById<TextView>(R.id.adjust_course_tv).visibility = View.GONE
                    findViewById<TextView>(R.id.adjust_course_tv).setOnClickListener(null)
                }
            }

            // Extra rows are removed from the end, then new FeedsLessonItem rows are added until
            // the counts match. For example, 5 children and 3 lessons removes indices 4 and 3,
            // while 1 child and 3 lessons adds two rows. After this, lesson i maps to child i.
            while (findViewById<LinearLayout>(R.id.content_course_ll).childCount > it.lessons.size) {
                findViewById<LinearLayout>(R.id.content_course_ll).removeViewAt(
                    findViewById<LinearLayout>(
                        R.id.content_course_ll
                    ).childCount - 1
                )
            }
            while (findViewById<LinearLayout>(R.id.content_course_ll).childCount < it.lessons.size) {
            findViewById<LinearLayout>(
                    R.id.content_course_ll
                ).addView(FeedsLessonItem(context))
            }
            // The cast relies on the container holding only FeedsLessonItem children, which the
            // loops above add.
            it.lessons.forEachIndexed { index, lesson ->
                (findViewById<LinearLayout>(
                    R.id.content_course_ll
                ).get(index) as FeedsLessonItem).apply {
                    bindData(lesson, index, periodType)
                    onClick {
                        // Diagnosis lessons are routed by lessonDetailStatus. WatchReport sends
                        // analysisUrl, and NeedToStudy or ContinueToStudy start the lesson. A null
                        // or other status sends nothing. All other lessons always open the lesson
                        // detail.
                        if (lesson.isDiagnosisLesson) {
                                lesson.lessonDetailStatus?.let {
                                    when (it) {
                                        LessonDetailStatus.WatchReport -> {
                                            listener.onClick(FeedsClickType.CLICK_TO_WATCH_REPORT, lesson.analysisUrl)
                                        }
                                        LessonDetailStatus.NeedToStudy -> {
                                            listener.onClick(FeedsClickType.CLICK_TO_START_LESSON, lesson)
                                        }
                                        LessonDetailStatus.ContinueToStudy -> {
                                            listener.onClick(FeedsClickType.CLICK_TO_START_LESSON, lesson)
                                        }
                                        else -> {
                                        }
                                    }
                                }
                            }
                        else {
                            listener.onClick(FeedsClickType.CLICK_TO_LESSON_DETAIL, lesson)
                        }
                        // The module click is logged only for days that are not past, after the
                        // click has been dispatched.
                        if (!item.isPast){
                            HomeHitPoints.onModuleClick("cycle",item.dayLesson, item.currentTab)
                        }
                    }
                }
            }
        }
    }
}
