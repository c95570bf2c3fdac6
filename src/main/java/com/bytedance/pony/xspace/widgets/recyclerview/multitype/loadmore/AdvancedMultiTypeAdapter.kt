/*
 * Extends MultiTypeAdapter with an optional header row before the items and an optional footer row
 * after them. Every position is shifted by the header count before it reaches super. Header and
 * footer rows get their own view types, a holder that wraps the stored view, no binding, id 0 and
 * no binder. The footer is shown only when there are items.
 */
package com.bytedance.pony.xspace.widgets.recyclerview.multitype.loadmore

import android.view.View
import android.view.ViewGroup
import android.widget.Space
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.MultiTypeAdapter
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.ItemViewBinder

/**
 * 支持自定义 header/footer
 *
 * @property vHeader 自定义的 header，可见性受 [isHeaderVisibleWhenEmpty] 控制
 * @property vFooter 自定义的 footer
 * @property isHeaderVisibleWhenEmpty 是否当无数据时也能展示头部
 */
class AdvancedMultiTypeAdapter : MultiTypeAdapter() {

    /**
     * Negative view types for the header and footer rows, checked before any call is handed to
     * super.
     */
    companion object {
        const val TYPE_HEADER = -1024

        const val TYPE_FOOTER = -2048

    }

    /**
     * When false, an empty list shows no rows even if a header view is set; the footer never shows
     * for an empty list.
     */
    private var isHeaderVisibleWhenEmpty: Boolean = false

    private var vHeader: View? = null
    private var vFooter: View? = null

    override fun onCreateViewHolder(parent: ViewGroup, indexViewType: Int): RecyclerView.ViewHolder =
        when (indexViewType) {
            // Header and footer holders only wrap the stored view, or an empty Space if none is
            // held, and no binder binds them.
            TYPE_FOOTER -> object : RecyclerView.ViewHolder(vFooter ?: Space(parent.context)) {}
            TYPE_HEADER -> object : RecyclerView.ViewHolder(vHeader ?: Space(parent.context)) {}
            else -> super.onCreateViewHolder(parent, indexViewType)
        }

    /**
     * Header and footer rows are skipped; item rows are bound at the position minus the header
     * count.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        if (!isValidPosition(position)) return
        super.onBindViewHolder(holder, getValidPosition(position), payloads)
    }

    /**
     * With a header, three items and a footer: position 0 is the header, 1..3 map to items 0..2,
     * and position 4 gives 4-1=3 >= 3, so it is the footer.
     */
    override fun getItemViewType(position: Int): Int {
        if (items.isEmpty()) {
            if (position < getHeaderCount()) {
                return TYPE_HEADER
            }
        } else {
            if (position < getHeaderCount()) {
                return TYPE_HEADER
            }
            if (position - getHeaderCount() >= items.size) {
                return TYPE_FOOTER
            }
        }

        return super.getItemViewType(getValidPosition(position))
    }

    override fun getItemId(position: Int): Long {
        if (!isValidPosition(position)) return 0
        return super.getItemId(getValidPosition(position))
    }

    override fun getBinderForViewHolder(holder: RecyclerView.ViewHolder): ItemViewBinder<Any, RecyclerView.ViewHolder>? {
        // No binder is looked up for header or footer holders.
        if (holder.itemViewType == TYPE_HEADER || holder.itemViewType == TYPE_FOOTER) return null
        return super.getBinderForViewHolder(holder)
    }

    private fun isValidPosition(position: Int): Boolean {
        if (items.isEmpty()) {
            if (position < getHeaderCount()) {
                return false
            }
        } else {
            if (position < getHeaderCount()) {
                return false
            }
            if (position - getHeaderCount() >= items.size) {
                return false
            }
        }

        return true
    }

    /**
     * With no items the count is just the header count (0 or 1); otherwise it is header + items +
     * 1 if a footer view is set.
     */
    override fun getItemCount(): Int = if (items.isEmpty()) {
        getHeaderCount()
    } else {
        getHeaderCount() + items.size + if (isFooterEnable()) {
            1
        } else {
            0
        }
    }

    /**
     * The header counts as 1 when a header view is set and there are either items or
     * isHeaderVisibleWhenEmpty is true.
     */
    private fun getHeaderCount(): Int {
        val gate = if (items.isEmpty()) {
            if (isHeaderEnable() && isHeaderVisibleWhenEmpty) {
                true
            } else false
        } else {
            if (isHeaderEnable()) {
                true
            } else false
        }

        return if (gate) 1 else 0
    }

    private fun getValidPosition(position: Int): Int {
        return position - getHeaderCount()
    }

    /**
     * 设置当数据为空时 Header 是否可见
     * @param visible Boolean
     */
    fun setHeadVisibilityWhenEmpty(visible: Boolean) {
        isHeaderVisibleWhenEmpty = visible
    }

    fun setHeader(vHeader: View) {
        this.vHeader = vHeader
    }

    fun setFooter(vFooter: View) {
        this.vFooter = vFooter
    }

    private fun isHeaderEnable() = vHeader != null

    private fun isFooterEnable() = vFooter != null
}
