/*
 * Adapts a fixed list of course packages to a RecyclerView and adds one footer row after the last
 * package. Position p below the footer binds package p through a ContentViewHolder, and the last
 * position gets a FooterViewHolder. A click on a content row passes its position and package to
 * the listener set through setCourseItemClickListener.
 */
package com.bytedance.edu.pony.main

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.edu.pony.R
import com.bytedance.edu.pony.main.home.CoursePackage

class CoursePackageAdapter(private val mContext: Context,
                           private val mCoursesPackage: List<CoursePackage>):
        RecyclerView.Adapter<CoursePackageHolderBase?>() {

    private var mInflater = LayoutInflater.from(mContext)
    private val ITEM_TYPE_FOOTER = 1 //item类型页尾
    private val ITEM_TYPE_NORMAL = 0 //item类型正常item

    /**
     * Relies on itemCount being the list size plus one, so the footer is always the final
     * position.
     */
    private fun isFooterPosition(position: Int) = position == itemCount - 1

    /**
     * The extra row is the footer. Four packages give 5 rows with the footer at position 4; an
     * empty list still shows a footer at position 0.
     */
    override fun getItemCount(): Int = mCoursesPackage.size + 1

    override fun getItemViewType(position: Int): Int {
        return if (isFooterPosition(position)) {
            ITEM_TYPE_FOOTER
        } else ITEM_TYPE_NORMAL
    }

    /**
     * The viewType comes from getItemViewType, so the footer layout is inflated only for the last
     * position.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CoursePackageHolderBase {
        var baseHolder: CoursePackageHolderBase
        if (ITEM_TYPE_FOOTER == viewType) {
            val itemView = mInflater.inflate(R.layout.main_item_course_list_footer, parent, false)
            baseHolder = FooterViewHolder(itemView)
        } else {
            val contentView = mInflater.inflate(R.layout.main_item_course_package, parent, false)
            baseHolder = ContentViewHolder(contentView, mInflater)
        }
        return baseHolder
    }

    override fun onBindViewHolder(holder: CoursePackageHolderBase, position: Int) {
        // The footer has no data to bind.
        if (isFooterPosition(position)) {
            //不需要做任何操作
        } else {
            val item = mCoursesPackage[position]
            holder.bindView(item)
            // The listener captures the position and item from this bind; a new listener replaces
            // it when the holder is rebound.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The listener field is read at click time, so a listener set after binding
                    // still receives clicks; with none set, the click is ignored.
                    mOnCourseItemClick?.onClickItem(position, item)
                }
            })
        }
    }

    private var mOnCourseItemClick: OnCourseItemClick? = null

    /**
     * Returns the adapter so the call can be chained after construction.
     */
    fun setCourseItemClickListener(l: OnCourseItemClick): CoursePackageAdapter {
        mOnCourseItemClick = l
        return this
    }

}
