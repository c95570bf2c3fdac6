/*
 * Shows one tab per lesson map module: the tab at selectedIndex gets white text and a visible
 * underline, while locked modules get a lock icon and a disabled item view. A tap on an unselected
 * tab calls updateSelection, which stores the index and rebinds every row, and then passes the
 * index to clickListener. Callers can also call updateSelection directly to move the highlight
 * without triggering the listener.
 */
package com.bytedance.edu.pony.course.lesson_map.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.course.lesson_map.model.LessonMapPageModule

class LessonMapTapAdapter(val context: Context, val modules: MutableList<LessonMapPageModule>, private val clickListener: (position: Int) -> Unit) : RecyclerView.Adapter<LessonMapTapAdapter.TabViewHolder>() {
    /**
     * Starts at 0, so the first tab is highlighted before any call; an index outside modules
     * matches no position in setView and highlights no tab.
     */
    private var selectedIndex:Int = 0

    override fun getItemCount(): Int {
        return modules.size
    }

    /**
     * Selecting the current tab again does nothing. clickListener fires only for a tap that
     * changes the selection, not for a selection set here by a swipe or on load.
     */
    fun updateSelection(index: Int) {
        if (index == selectedIndex) {
            return
        }
        selectedIndex = index
        // Rebinds every row because both the old tab and the new tab must be redrawn.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
        holder.setView(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
        return TabViewHolder(LayoutInflater.from(context).inflate(R.layout.view_lesson_map_tab, parent, false))
    }


    inner class TabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTab: TextView = itemView.findViewById(R.id.tvTab)
        private val line: View = itemView.findViewById(R.id.line)
        fun setView(b: Int) {
            val lessonMapPageModule = modules[b]
            tvTab.text = lessonMapPageModule.name
            // Both branches set the icon, placed left of the text, and the enabled state, so a
            // recycled holder never keeps the look of another module.
            if (lessonMapPageModule.unlock) {
                itemView.isEnabled = true
                tvTab.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
            } else {
                itemView.isEnabled = false
                tvTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_map_tab_lock,0,0,0)
            }
            // Both branches set the colour and the underline's visibility for the same reason,
            // since holders are reused across positions.
            if (selectedIndex == b) {
                tvTab.setTextColor(ContextCompat.getColor(this@LessonMapTapAdapter.context, R.color.white))
                line.visibility = View.VISIBLE
            } else {
                tvTab.setTextColor(ContextCompat.getColor(this@LessonMapTapAdapter.context, R.color.map_locked_color))
                line.visibility = View.INVISIBLE
            }
            // The listener is replaced on each bind and captures position b.
            itemView.setOnClickListener {
                if (b != selectedIndex) {
                    updateSelection(b)
                    clickListener.invoke(b)
                }
            }
        }
    }
}
