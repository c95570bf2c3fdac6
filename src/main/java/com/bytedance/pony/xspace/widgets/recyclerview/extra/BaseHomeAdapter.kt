/*
 * Feeds a RecyclerView from an item list, choosing each row's view type by the item's runtime
 * class. The inner creator maps item classes to view types and view types to configs;
 * getItemViewType reads the first map, onCreateViewHolder turns the type back into a config that
 * builds the holder, and onBindViewHolder passes the item to it.
 */
package com.bytedance.pony.xspace.widgets.recyclerview.extra

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.atomic.AtomicInteger

open class BaseHomeAdapter<Item : BaseItemEntity, VH : BaseHomeViewHolder<Item>> :
    RecyclerView.Adapter<VH>() {

    inner class ViewHolderCreator {
        private val mItemToViewTypeMap = LinkedHashMap<Class<out BaseItemEntity>, Int>()
        private val mViewTypeToViewHolderMap =
            LinkedHashMap<Int, BaseViewHolderConfig>()
        /**
         * Incremented before use, so the first registered config gets view type 1 and the next
         * gets 2.
         */
        private val mItemTypeGenerator = AtomicInteger(0)
        private var mErrHolder: BaseViewHolderConfig? = null
        /**
         * Sentinel view type for unknown item classes; no config is stored under it, so viewHolder
         * falls through to the error holder.
         */
        private var mErrType = Int.MAX_VALUE

        fun registerErrHolder(vhClass: BaseViewHolderConfig) {
            this.mErrHolder = vhClass
        }

        fun register(vhClass: BaseViewHolderConfig) {
            val type = vhClass.itemClassType()
            // A fresh id is taken on every call, so a second config for the same item class leaves
            // that class on its first id.
            val id = mItemTypeGenerator.incrementAndGet()
            if (!mItemToViewTypeMap.containsKey(type)) {
                mItemToViewTypeMap[type] = id
            }
            if (!mViewTypeToViewHolderMap.containsKey(id)) {
                mViewTypeToViewHolderMap[id] = vhClass
            }
        }

        // Unknown view types fall back to the error holder when one is registered.
        fun viewHolder(viewType: Int): BaseViewHolderConfig {
            if (mViewTypeToViewHolderMap[viewType] == null && mErrHolder != null) {
                return mErrHolder!!
            }
            return mViewTypeToViewHolderMap[viewType]!!
        }

        fun itemType(itemClass: Class<out Item>): Int {
            if (mItemToViewTypeMap[itemClass] == null && mErrHolder != null) {
                return mErrType
            }
            // Without an error holder, an unregistered item class makes this throw.
            return mItemToViewTypeMap[itemClass]!!
        }
    }

    private val mHomeData = mutableListOf<Item>()
    private val mViewHolderCreator = ViewHolderCreator()

    fun registerErrHolder(vhClass: BaseViewHolderConfig) {
        mViewHolderCreator.registerErrHolder(vhClass)
    }

    fun register(vhClass: BaseViewHolderConfig) {
        mViewHolderCreator.register(vhClass)
    }

    fun initData(data: List<Item>) {
        mHomeData.clear()
        mHomeData.addAll(data)
        notifyDataSetChanged()
    }

    fun inserData(index: Int, data: List<Item>) {
        mHomeData.addAll(index, data)
        notifyDataSetChanged()
    }

    fun getDatas(): List<Item> {
        return mHomeData
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return mViewHolderCreator.viewHolder(viewType).creator(parent) as VH
    }

    override fun getItemCount(): Int {
        return mHomeData.size
    }

    override fun getItemViewType(position: Int): Int {
        // The exact runtime class is looked up, so a subclass of a registered item class does not
        // match.
        return mViewHolderCreator.itemType(getItem(position)::class.java)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.onBind(position, getItem(position))
    }

    open fun getItem(position: Int): Item {
        return mHomeData[position]
    }
}
