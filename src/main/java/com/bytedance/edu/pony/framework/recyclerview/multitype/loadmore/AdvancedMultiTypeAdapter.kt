/*
 * Extends MultiTypeAdapter with an optional single header row before the items and an optional
 * single footer row after them. Each is enabled only by having its view set. Every adapter
 * position is shifted by headerCount before it reaches the base adapter, so the base only ever
 * sees indexes into items. When items is empty, the footer is dropped, and the header stays only
 * if setHeadVisibilityWhenEmpty(true) was called. None of the setters notifies RecyclerView, so
 * new settings apply the next time counts and types are read.
 */
package com.bytedance.edu.pony.framework.recyclerview.multitype.loadmore

import android.view.View
import android.view.ViewGroup
import android.widget.Space
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.edu.pony.framework.recyclerview.multitype.MultiTypeAdapter
import com.bytedance.edu.pony.framework.recyclerview.multitype.itembinder.ItemViewBinder
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * 重写 MultiTypeAdapter：   Header/Footer
 */
class AdvancedMultiTypeAdapter : MultiTypeAdapter() {

    companion object {
        /**
         * Sentinel view types that getItemViewType returns for the header and footer rows.
         * onCreateViewHolder and getOutBinderByViewHolder test for them before deferring to the
         * base adapter.
         */
        const val TYPE_HEADER = -0x400
        const val TYPE_FOOTER = -0x800
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var isHeaderVisibleWhenEmpty = false
    private var vHeader: View? = null
    private var vFooter: View? = null

    override fun onCreateViewHolder(parent: ViewGroup, indexViewType: Int): RecyclerView.ViewHolder {
        val proxy = PatchProxy.proxy(arrayOf(parent,indexViewType), this, changeQuickRedirect, false, 3724)
        if (proxy.isSupported) {
            return proxy.result as RecyclerView.ViewHolder
        }
        return when (indexViewType) {
            // Wraps the stored header or footer view in a bare holder. A Space is used when no
            // view is set.
            TYPE_HEADER -> object : RecyclerView.ViewHolder(vHeader?: Space(parent.context)){}
            TYPE_FOOTER -> object : RecyclerView.ViewHolder(vFooter?: Space(parent.context)){}
            else -> super.onCreateViewHolder(parent, indexViewType)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        val proxy = PatchProxy.proxy(arrayOf(holder,position,payloads), this, changeQuickRedirect, false, 3725)
        if (proxy.isSupported) {
            return
        }
        // Header and footer rows have nothing to bind. A content row is bound with its position
        // shifted, so with a header present, position 3 binds item 2.
        if (!isValidPosition(position)) return
        super.onBindViewHolder(holder, getValidPosition(position), payloads)
    }

    override fun getItemViewType(position: Int): Int {
        val proxy = PatchProxy.proxy(arrayOf(position), this, changeQuickRedirect, false, 3722)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // With 5 items and a header, position 0 is the header, positions 1 to 5 map to items 0 to
        // 4, and position 6 is the footer because 6 - 1 >= 5. When items is empty, only the header
        // branch applies.
        if (items.isEmpty()) {
            if (position < headerCount) return TYPE_HEADER
        } else {
            if (position < headerCount){
                return TYPE_HEADER
            }
            if (position - headerCount >= items.size){
                return TYPE_FOOTER
            }
        }
        return super.getItemViewType(getValidPosition(position))
    }

    override fun getItemId(position: Int): Long {
        val proxy = PatchProxy.proxy(arrayOf(position), this, changeQuickRedirect, false, 3720)
        if (proxy.isSupported) {
            return proxy.result as Long
        }
        // Header and footer rows report id 0. Other rows take the base id of their shifted item
        // index.
        return if (!isValidPosition(position)) 0 else super.getItemId(getValidPosition(position))
    }

    override fun getOutBinderByViewHolder(holder: RecyclerView.ViewHolder): ItemViewBinder<Any, RecyclerView.ViewHolder>? {
        val proxy = PatchProxy.proxy(arrayOf(holder), this, changeQuickRedirect, false, 3721)
        if (proxy.isSupported) {
            return proxy.result as ItemViewBinder<Any, RecyclerView.ViewHolder>?
        }
        // Header and footer holders have no binder, so null is returned for them instead of asking
        // the base lookup.
        return if (holder.itemViewType == TYPE_HEADER || holder.itemViewType == TYPE_FOOTER) null else super.getOutBinderByViewHolder(holder)
    }

    private fun isValidPosition(position: Int): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(position), this, changeQuickRedirect, false, 3726)
        return if (proxy.isSupported) {
            proxy.result as Boolean
        } else if (items.isEmpty()) {
            // When items is empty, every position at or past the header is accepted. Otherwise
            // only positions inside the items range are valid.
            position >= headerCount
        } else !(position < headerCount || position - headerCount >= items.size)
    }

    override fun getItemCount(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3727)
        return if (proxy.isSupported) {
            proxy.result as Int
        } else if (items.isEmpty()) {
            // With a header, 5 items and a footer, the count is 7. With no items, the count is 1
            // or 0, depending on headerCount, and the footer is never counted.
            headerCount
        } else headerCount + items.size + if (isFooterEnable) 1 else 0
    }

    private val headerCount: Int
        get() {
            val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3723)
            return if (proxy.isSupported) {
                proxy.result as Int
            } else if (if (items.isEmpty()) isHeaderEnable && isHeaderVisibleWhenEmpty else isHeaderEnable) 1 else 0
        }

    private fun getValidPosition(position: Int): Int {
        val proxy = PatchProxy.proxy(arrayOf(position), this, changeQuickRedirect, false, 3729)
        return if (proxy.isSupported) {
            proxy.result as Int
        } else position - headerCount
    }

    fun setHeadVisibilityWhenEmpty(visible: Boolean) {
        // Only stores the flag, and headerCount reads it on each call.
        isHeaderVisibleWhenEmpty = visible
    }

    fun setHeader(vHeader: View) {
        val proxy = PatchProxy.proxy(arrayOf(vHeader), this, changeQuickRedirect, false, 3728)
        if (proxy.isSupported) {
            return
        }
        this.vHeader = vHeader
    }

    fun setFooter(vFooter: View) {
        val proxy = PatchProxy.proxy(arrayOf(vFooter), this, changeQuickRedirect, false, 3730)
        if (proxy.isSupported) {
            return
        }
        this.vFooter = vFooter
    }

    private val isHeaderEnable: Boolean
        /**
         * The header and footer are enabled purely by a non-null view. Neither setter accepts
         * null, so once set they cannot be turned off.
         */
        private get() = vHeader != null
    private val isFooterEnable: Boolean
        private get() = vFooter != null
}
