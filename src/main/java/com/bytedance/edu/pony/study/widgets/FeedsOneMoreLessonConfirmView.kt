/*
 * Renders the list of extra lessons inside the dialog passed in: init inflates the layout and sets
 * a linear layout manager, then bindData attaches the adapter and the close button. Each row's add
 * button sends its lesson to the caller's handler and then dismisses that same dialog. The close
 * button does not dismiss directly; it runs the caller's own close block instead.
 */
package com.bytedance.edu.pony.study.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.pony.xspace.network.rpc.student.MoreLesson
import com.bytedance.edu.pony.study.R
import com.bytedance.edu.pony.utils.onClick

class FeedsOneMoreLessonConfirmView @JvmOverloads constructor(
    context: Context,
    val dialog: FeedsOneMoreLessonDialog,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        setBackgroundResource(R.drawable.feeds_one_more_dialog_bg)
        LayoutInflater.from(context).inflate(R.layout.feeds_one_more_lesson_confirm_layout, this, true)
        findViewById<RecyclerView>(R.id.one_more_rv).layoutManager = LinearLayoutManager(context)
    }

    /**
     * Call after construction, since init sets the layout manager; each call replaces the adapter,
     * so the rows always show the latest list. An empty list shows no rows, but the close button
     * still works.
     */
    fun bindData(lessons: List<MoreLesson>, clickHandler: ((Any) -> Unit)? = null, closeBlock:()->Unit){

        findViewById<RecyclerView>(R.id.one_more_rv).adapter = FeedsMoreLessonAdapter(lessons, dialog, clickHandler)
        findViewById<ImageView>(R.id.close_btn).onClick {
            closeBlock()
        }
    }

    inner class FeedsMoreLessonAdapter(
        private val lessons: List<MoreLesson>,
        dialog: FeedsOneMoreLessonDialog, private val clickHandler: ((Any) -> Unit)? = null
    ) : RecyclerView.Adapter<RcdViewHolder>() {

        override fun getItemCount(): Int {
            return lessons.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RcdViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.feeds_one_more_rv_item, parent, false)
            return RcdViewHolder(view)
        }

        override fun onBindViewHolder(holder: RcdViewHolder, position: Int) {
            val lesson = lessons[position]
            val data = Pair(lesson, lessons.size > 1) // 点击加课时回传：课程及是否多于一门
            if (lesson.isRecomLesson){ //推荐课程
                holder.itemView.findViewById<TextView>(R.id.recommend_icon).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.recommend_icon).isActivated = true
            } else {
                // Set to hidden rather than left alone, because a recycled holder may still show
                // the icon from an earlier recommended row.
                holder.itemView.findViewById<TextView>(R.id.recommend_icon).visibility = View.GONE
            }
            holder.itemView.findViewById<TextView>(R.id.lesson_status).text = lesson.lessonStatusDesc
            holder.itemView.findViewById<TextView>(R.id.one_more_title).text = lesson.lessonName

            holder.itemView.findViewById<TextView>(R.id.add_more_lesson_tv).setBackgroundResource(R.drawable.feeds_study_status_blue_bg)
            // The handler receives the Pair typed as Any, so it must cast it back: with two
            // lessons the flag is true, with one it is false. The handler runs before dismiss, and
            // with a null handler the click only dismisses.
            holder.itemView.findViewById<TextView>(R.id.add_more_lesson_tv).onClick {
                clickHandler?.invoke(data)
                dialog.dismiss()
            }
        }
    }

    inner class RcdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
