/*
 * Renders a flat list of lesson items as three row kinds: module titles, openable lesson packages
 * and locked entries. An item's class picks its view type, the type picks a layout and holder, and
 * binding casts the item at that position to fill the holder. Taps on package rows pass the module
 * id and lesson id to the supplied callback, while locked rows only show a toast.
 */
package com.bytedance.edu.pony.course.mvp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.edu.pony.R
import com.bytedance.em.lib.common.extensions.clickEnable

class CourseDetailAdapter(val context: Context, private val clickListener: (Int, Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    enum class ListType(val value: Int) { TYPE_TITLE(1), TYPE_PACKAGE(2), TYPE_LOCKED(3) }

    /**
     * Must be assigned before the list is shown; getItemCount reads it, and a lateinit property
     * throws if read before assignment.
     */
    lateinit var lessonModules: List<ILessonItem>

    override fun getItemCount(): Int = lessonModules.size

    override fun getItemViewType(position: Int): Int {
        val item = lessonModules[position]
        // Any item that is neither a title nor a WrapModulePackage is shown as a locked row.
        return when {
            item is LessonModuleTitle -> ListType.TYPE_TITLE.value
            item is WrapModulePackage -> ListType.TYPE_PACKAGE.value
            else -> ListType.TYPE_LOCKED.value
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = when {
            viewType == ListType.TYPE_TITLE.value -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.view_title_lesson_item, parent, false)
                TitleViewHolder(view)
            }
            viewType == ListType.TYPE_PACKAGE.value -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.view_package_item, parent, false)
                LessonViewHolder(view)
            }
            viewType == ListType.TYPE_LOCKED.value -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.view_locked_item, parent, false)
                LockedViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.view_title_lesson_item, parent, false)
                TitleViewHolder(view)
            }
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TitleViewHolder) {
            // The cast matches the holder because both come from the class of the same item.
            val title = lessonModules[position] as LessonModuleTitle
            holder.tvTitle.text = title.name
            // Titles draw a vertical connector: the first row hides its top line, the last title
            // hides its bottom line, and the rest show both. With titles at 0, 4 and 9, row 0
            // hides the top, row 9 hides the bottom, and row 4 shows both. If the only title is at
            // 0, the first branch wins and its bottom line stays visible.
            val lastTitle = lessonModules.findLast { it is LessonModuleTitle }
            val indexOf = lessonModules.indexOf(lastTitle)
            when (position) {
                0 -> {
                    holder.vLineTop.visibility = View.GONE
                    holder.vLineBottom.visibility = View.VISIBLE
                }
                indexOf -> {
                    holder.vLineTop.visibility = View.VISIBLE
                    holder.vLineBottom.visibility = View.GONE
                }
                else -> {
                    holder.vLineTop.visibility = View.VISIBLE
                    holder.vLineBottom.visibility = View.VISIBLE
                }
            }

        } else if (holder is LessonViewHolder) {
            val wmp = lessonModules[position] as WrapModulePackage
            holder.tvLesson.text = wmp.name
            // The listener is set again on every bind because holders are reused for other
            // positions; the callback runs only when clickEnable(500) returns true.
            holder.ivItemBg.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (v.clickEnable(500)){
                        clickListener(wmp.moduleId, wmp.id)
                    }
                }
            })
            // Only LEARNING and FINISH set the play icon; other statuses leave ivPlay as it is.
            when {
                wmp.study_status == StudyStatus.LEARNING.value -> {
                    //当前正在学的
                    holder.ivPlay.setImageResource(R.drawable.ic_play)
                }
                wmp.study_status == StudyStatus.FINISH.value -> {
                    //已学完的
                    holder.ivPlay.setImageResource(R.drawable.ic_play_finish)
                }
            }
            // The last row keeps its line's space but hides it (INVISIBLE) and shows the spacer;
            // other rows show the line and remove the spacer.
            if (position == lessonModules.size - 1){
                holder.vLine.visibility = View.INVISIBLE
                holder.space.visibility = View.VISIBLE
            }else{
                holder.vLine.visibility = View.VISIBLE
                holder.space.visibility = View.GONE
            }
            // Resolves the drawable by name at runtime in the app's own package; getIdentifier
            // yields 0 when no drawable has that name.
            val identifier = context.resources.getIdentifier(wmp.drawable, "drawable", context.applicationInfo.packageName)
            holder.ivIcon.setImageResource(identifier)
        } else if (holder is LockedViewHolder) {
            if (position == lessonModules.size - 1){
                holder.vLineLocked.visibility = View.INVISIBLE
                holder.space.visibility = View.VISIBLE
            }else{
                holder.vLineLocked.visibility = View.VISIBLE
                holder.space.visibility = View.GONE
            }
            // Locked rows never reach clickListener; a tap only shows a short toast.
            holder.ivItemBg.setOnClickListener {
                Toast.makeText(holder.ivItemBg.context, "还没学到这里哦！", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Each holder looks up its views once when it is created, so binding only sets values on them.
     */
    inner class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle = itemView.findViewById<TextView>(R.id.tv_module_title)
        val vLineTop = itemView.findViewById<View>(R.id.v_line_top)
        val vLineBottom = itemView.findViewById<View>(R.id.v_line_bottom)
    }

    inner class LessonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvLesson = itemView.findViewById<TextView>(R.id.tv_package)
        val ivItemBg = itemView.findViewById<ImageView>(R.id.iv_item_bg)
        val ivPlay = itemView.findViewById<ImageView>(R.id.iv_play)
        val vLine = itemView.findViewById<View>(R.id.v_line)
        /**
         * The view is looked up as a Space but stored as a plain View, since only its visibility
         * is changed.
         */
        val space: View = itemView.findViewById<Space>(R.id.package_space)
        val ivIcon = itemView.findViewById<ImageView>(R.id.iv_icon)
    }

    inner class LockedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val vLineLocked = itemView.findViewById<View>(R.id.v_line_locked)
        val ivItemBg: View = itemView.findViewById<ImageView>(R.id.iv_item_bg)
        val space: View = itemView.findViewById<Space>(R.id.locked_space)
    }
}
