/*
 * A three-option filter lets the user pick all sources, only teacher sources or only their own.
 * Each option's click handler shows its own flag and hides the other two. It colours its own label
 * with R.color.Fb and the other labels black, then rewrites sourceList. Last, it reports its label
 * text and the list through the callback that updateSource stored. Clicks made before updateSource
 * is called still update the views but report nothing.
 */
package com.bytedance.edu.pony.notes.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.bytedance.edu.pony.notes.R
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.network.rpc.student.CollectionSource

class SelectSourceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Holds the current filter: empty for the all option, or exactly one CollectionSource. The
     * same list instance is cleared and passed to the callback on every click, so a caller that
     * keeps the reference sees it change on the next click.
     */
    private var sourceList: MutableList<CollectionSource> = mutableListOf()
    private var callback: ((String, MutableList<CollectionSource>) -> Unit)? = null

    init {
        // Inflating with this view as root attaches the children before initView looks them up
        // with findViewById.
        LayoutInflater.from(context).inflate(R.layout.select_source, this)
        initView()
    }

    private fun initView() {
        this.findViewById<TextView>(R.id.select_source_all).onClick {
            this.findViewById<TextView>(R.id.select_source_teacher_flag).visibility = GONE
            this.findViewById<TextView>(R.id.select_source_mine_flag).visibility = GONE
            this.findViewById<TextView>(R.id.select_source_all_flag).visibility = VISIBLE
            this.findViewById<TextView>(R.id.select_source_all)
                .setTextColor(UiUtil.getColor(this.context, R.color.Fb))
            this.findViewById<TextView>(R.id.select_source_mine)
                .setTextColor(UiUtil.getColor(this.context, R.color.black))
            this.findViewById<TextView>(R.id.select_source_teacher)
                .setTextColor(UiUtil.getColor(this.context, R.color.black))
            // The list is cleared and nothing is added, so the all option reports an empty list.
            // Each of the other two options adds exactly one source.
            sourceList.clear()
            callback?.invoke(this.findViewById<TextView>(R.id.select_source_all).text.toString(), sourceList)
        }

        this.findViewById<TextView>(R.id.select_source_teacher).onClick {
            this.findViewById<TextView>(R.id.select_source_all_flag).visibility = GONE
            this.findViewById<TextView>(R.id.select_source_mine_flag).visibility = GONE
            this.findViewById<TextView>(R.id.select_source_teacher_flag).visibility = VISIBLE
            this.findViewById<TextView>(R.id.select_source_teacher)
                .setTextColor(UiUtil.getColor(this.context, R.color.Fb))
            this.findViewById<TextView>(R.id.select_source_all)
                .setTextColor(UiUtil.getColor(this.context, R.color.black))
            this.findViewById<TextView>(R.id.select_source_mine)
                .setTextColor(UiUtil.getColor(this.context, R.color.black))
            sourceList.clear()
            // Choosing teacher leaves the list as [Teacher].
            sourceList.add(CollectionSource.Teacher)
            callback?.invoke(this.findViewById<TextView>(R.id.select_source_teacher).text.toString(), sourceList)
        }

        this.findViewById<TextView>(R.id.select_source_mine).onClick {
            this.findViewById<TextView>(R.id.select_source_all_flag).visibility = GONE
            this.findViewById<TextView>(R.id.select_source_teacher_flag).visibility = GONE
            this.findViewById<TextView>(R.id.select_source_mine_flag).visibility = VISIBLE
            this.findViewById<TextView>(R.id.select_source_mine)
                .setTextColor(UiUtil.getColor(this.context, R.color.Fb))
            this.findViewById<TextView>(R.id.select_source_all)
                .setTextColor(UiUtil.getColor(this.context, R.color.black))
            this.findViewById<TextView>(R.id.select_source_teacher)
                .setTextColor(UiUtil.getColor(this.context, R.color.black))
            sourceList.clear()
            // The mine option maps to CollectionSource.Student, so the list becomes [Student].
            sourceList.add(CollectionSource.Student)
            callback?.invoke(this.findViewById<TextView>(R.id.select_source_mine).text.toString(), sourceList)
        }
    }

    /**
     * A null argument keeps any callback already stored instead of clearing it; a non-null one
     * replaces it.
     */
    fun updateSource(finishCallback: ((String, MutableList<CollectionSource>) -> Unit)?) {
        finishCallback?.let {
            callback = finishCallback
        }
    }
}
