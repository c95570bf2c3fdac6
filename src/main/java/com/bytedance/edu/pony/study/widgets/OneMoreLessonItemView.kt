/*
 * Lays out a vertical list of lessons inside a host dialog, one row per lesson, each with a
 * confirm button. The init block inflates the layout and gives its RecyclerView a layout manager.
 * bindData then stores the subject list and installs an adapter built from the lessons and the
 * optional click handler. Tapping a row's button passes the lesson to the handler, records a
 * statistics hit with the stored subject list and the robot flag, and dismisses the dialog.
 * bindData must run before any click, because the click path reads the lateinit subject list.
 */
package com.bytedance.edu.pony.study.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.edu.pony.study.R
import com.bytedance.edu.pony.study.statistics.HomeHitPoints
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.pony.guix.dialog.BaseDialog
import com.bytedance.pony.xspace.network.rpc.student.MoreLesson
import com.bytedance.pony.xspace.network.rpc.student.SubjectMoreLesson
import kotlinx.android.synthetic.main.feeds_one_more_lesson_confirm_layout.view.*
import kotlinx.android.synthetic.main.feeds_one_more_rv_item.view.*

class OneMoreLessonItemView @JvmOverloads constructor(
    context: Context,
    val dialog: BaseDialog,
    private val fromRobot: Boolean = false, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    // Assigned only in bindData. It is read when a row's button is clicked.
    private lateinit var subjectShowList: List<SubjectMoreLesson>

    init {
        LayoutInflater.from(context).inflate(R.layout.feeds_one_more_lesson_confirm_layout, this, true)
        // LinearLayoutManager defaults to a vertical orientation, so lessons stack top to bottom.
        one_more_rv.run {
            layoutManager = LinearLayoutManager(context)
        }
    }

    fun bindData(
        lessons: List<MoreLesson>,
        subjectShowList: List<SubjectMoreLesson>,
        clickHandler: ((Any) -> Unit)? = null
    ) {
        // This is stored before the adapter is created, so the list is set before any row can
        // exist.
        this.subjectShowList = subjectShowList
        one_more_rv.run {
            adapter = FeedsMoreLessonAdapter(lessons, dialog, clickHandler)
        }
    }

    inner class FeedsMoreLessonAdapter(
        private val lessons: List<MoreLesson>,
        dialog: BaseDialog,
        private val clickHandler: ((Any) -> Unit)? = null
    ) : RecyclerView.Adapter<RcdViewHolder>() {

        override fun getItemCount(): Int = lessons.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RcdViewHolder {

            return RcdViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.feeds_one_more_rv_item, parent, false)
            )
        }

        override fun onBindViewHolder(holder: RcdViewHolder, position: Int) {
            val moreLesson = lessons[position]
            // The icon is shown and activated only for recommended lessons.
            val showRecommendIcon = moreLesson.isRecomLesson//当前是否为推荐课
            // The flag tells the handler whether there was a choice. For example, three lessons
            // give true and a single lesson gives false.
            val clickData = Pair(moreLesson, lessons.size > 1)
            if (showRecommendIcon) {
                holder.itemView.recommend_icon.visibility = View.VISIBLE
                holder.itemView.recommend_icon.isActivated = true
            }
            holder.itemView.lesson_status.text = moreLesson.lessonStatusDesc
            holder.itemView.one_more_title.text = moreLesson.lessonName

            holder.itemView.add_more_lesson_tv.run {
                // The background is set again on every bind, so recycled rows get the same blue
                // style.
                setBackgroundResource(R.drawable.feeds_study_status_blue_bg)
                // The order is: caller's handler first, then the statistics hit, then dismissal,
                // so both run while the dialog is still open.
                this.onClick {
                    clickHandler?.invoke(clickData)
                    HomeHitPoints.onAddOneMoreConfirmClick(moreLesson, subjectShowList, fromRobot)
                    dialog.dismiss()
                }
            }
        }
    }

    inner class RcdViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)
}
