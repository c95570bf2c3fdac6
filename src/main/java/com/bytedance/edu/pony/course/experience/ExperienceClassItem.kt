/*
 * Binds each ExperienceLessonInfo into a row of a RecyclerView list that shows the lesson kind,
 * name and teacher, plus an optional study-status badge. onCreateViewHolder inflates the row and
 * ViewHolder caches its views. onBindViewHolder fills the text, decides per status whether the
 * badge shows, and passes the visible cases to showStudyStatus for styling. A click records a
 * tracking event and then opens the single-lesson detail route. The row at position 0 is treated
 * specially, both for not-started badges and for the first_lesson route flag.
 */
package com.bytedance.edu.pony.course.experience

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.network.rpc.common.StudentLessonStatus
import com.bytedance.pony.xspace.tracker.Tracker
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.ItemViewBinder
import com.bytedance.router.SmartRouter

class ExperienceClassItem : ItemViewBinder<ExperienceLessonInfo, ExperienceClassItem.ViewHolder>() {
    /**
     * Looks up the row's five views once per inflated layout, so each rebind reuses them.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val clickView: View = itemView.findViewById(R.id.experience_click)
        val classType: TextView = itemView.findViewById(R.id.experience_class_type)
        val className: TextView = itemView.findViewById(R.id.experience_class_name)
        val teacherName: TextView = itemView.findViewById(R.id.experience_class_teacher_name)
        val studyStatus: TextView = itemView.findViewById(R.id.experience_class_study_status)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.experience_class_recyclerview_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: ExperienceLessonInfo) {
        holder.classType.text = item.lessonInfo.lessonKindName
        holder.className.text = item.lessonInfo.lessonName
        holder.teacherName.text = item.lessonInfo.teacherName

        // A null status takes the run branch below and hides the badge.
        item.lessonInfo.studentLessonStatus?.let {
            when (it) {
                // For example, a NotStart item at position 2 stays hidden even when
                // showStudyStatus is true.
                StudentLessonStatus.NotStart -> {
                    // Only the first not-started lesson shows its status
                    if (item.showStudyStatus && getPosition(holder) == 0) {
                        showStudyStatus(holder, item)
                    } else {
                        // Every branch sets visibility because holders are recycled, and a skipped
                        // branch could leave an earlier item's badge showing. INVISIBLE keeps the
                        // badge's space in the layout.
                        holder.studyStatus.visibility = View.INVISIBLE
                    }
                }
                StudentLessonStatus.Studying -> {
                    if(item.showStudyStatus){
                        showStudyStatus(holder, item)
                    }else{
                        holder.studyStatus.visibility = View.INVISIBLE
                    }
                }
                // Finished lessons show the badge whatever showStudyStatus says.
                StudentLessonStatus.Finish -> {
                    showStudyStatus(holder, item)
                }
                else -> {
                    holder.studyStatus.visibility = View.INVISIBLE
                }
            }
        } ?: kotlin.run {
            holder.studyStatus.visibility = View.INVISIBLE
        }

        // The position is read inside the listener, so first_lesson reflects the row's position at
        // click time.
        holder.clickView.onClick {
            // Tracking runs before navigation. A missing usage type is sent as an empty string,
            // and a missing status is sent as UnKnown's value.
            Tracker()
                .withContext(holder.itemView.context)
                .withEvent("click_button")
                .withParams(
                    "page_name" to "chapter_page",
                    "button_type" to "lesson_detail",
                    "lesson_id" to item.lessonInfo.lessonId,
                    "lesson_group_id" to item.lessonInfo.lessonGroupId,
                    "lesson_usage_type" to (item.lessonInfo.usageType?.value ?: ""),
                    "lesson_status" to (item.lessonInfo.studentLessonStatus ?: StudentLessonStatus.UnKnown).value
                ).track()

            // first_lesson is true only when reportIsSkip is false and the row is at position 0.
            SmartRouter.buildRoute(
                it.context,
                "//course_single_detail"
            )
                .withParam("lesson_group_id", item.lessonInfo.lessonGroupId)
                .withParam("data_format_version", item.lessonInfo.dataFormatVersion)
                .withParam("first_lesson", !item.reportIsSkip && getPosition(holder) == 0)
                .open()
        }
    }

    /**
     * Finished lessons get the finish background with F1-colored text. Studying and NotStart
     * lessons get the unfinish background with white text.
     */
    private fun showStudyStatus(holder: ViewHolder, item: ExperienceLessonInfo) {
        holder.studyStatus.visibility = View.VISIBLE
        if (item.lessonInfo.studentLessonStatus == StudentLessonStatus.Finish) {
            holder.studyStatus.setBackgroundResource(R.drawable.experience_class_item_finish_status_background)
            holder.studyStatus.setTextColor(UiUtil.getColor(holder.itemView.context, R.color.F1))
        } else {
            holder.studyStatus.setBackgroundResource(R.drawable.experience_class_item_unfinish_status_background)
            holder.studyStatus.setTextColor(Color.WHITE)
        }
        holder.studyStatus.text = item.lessonInfo.getStudyStatus()
    }
}
