/*
 * Shows one tab per module in a RecyclerView and keeps which tab is selected. Each bind reads the
 * shared selectedIndex to color the tab text and show or hide its underline. It also reads the
 * module's unlock flag to enable the row and show a lock icon. A tap on an unselected tab moves
 * the selection, redraws every row, then passes the index to the caller's listener.
 */
package com.bytedance.edu.pony.course.mapv0.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.course.mapv0.model.LessonMapPageModule

class LessonMapTapAdapter(
    val context: Context,
    val modules: List<LessonMapPageModule>,
    private val clickListener: (index: Int) -> Unit
) :
    RecyclerView.Adapter<LessonMapTapAdapter.TabViewHolder>() {
    /**
     * Starts at the first tab; every bind and every click handler reads it.
     */
    private var selectedIndex: Int = 0



    /**
     * Redraws all rows only when the index actually changes; the index is not range-checked.
     */
    fun updateSelection(selectedIndex: Int) {
        if (selectedIndex != this.selectedIndex) {
            this.selectedIndex = selectedIndex
            notifyDataSetChanged()
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.map_v0_view_tab, parent, false)
        return TabViewHolder(view)
    }

    override fun getItemCount(): Int {
        return modules.size
    }

    override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
        holder.setView(position)
    }

    inner class TabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTab: TextView = itemView.findViewById(R.id.tvTab)
        private val line: View = itemView.findViewById(R.id.line)

        /**
         * Sets the title, lock state and selection styling on every bind, because a recycled row
         * keeps whatever the previous item set.
         */
        fun setView(position: Int) {
            val item = modules[position]
            tvTab.text = item.name

            // A disabled row does not fire its click listener, so locked tabs cannot be selected
            // by tapping.
            if (!item.unlock) {
                itemView.isEnabled = false
                tvTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_map_tab_lock, 0, 0, 0)
            } else {
                itemView.isEnabled = true
                tvTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }

            // INVISIBLE rather than GONE keeps the underline's space, so rows do not shift when
            // the selection moves.
            if (selectedIndex == position) {
                tvTab.setTextColor(ContextCompat.getColor(context, R.color.white))
                line.visibility = View.VISIBLE
            } else {
                tvTab.setTextColor(ContextCompat.getColor(context, R.color.map_locked_color))
                line.visibility = View.INVISIBLE
            }
            // Compares the bound position with the live selection, so tapping tab 2 while tab 2 is
            // selected does nothing.
            itemView.setOnClickListener {
                if (position != selectedIndex) {
                    updateSelection(position)
                    clickListener.invoke(position)
                }
            }
        }

    }
}
