/*
 * Shows a list of items in a RecyclerView, where each item's exact class picks its row kind.
 * Configs registered through the nested creator receive sequential view types. getItemViewType
 * maps an item's class to its type, and onCreateViewHolder maps that type back to the config that
 * builds the holder. All registration, including any error holder, must happen before the list is
 * laid out, or the lookups throw.
 */
package com.bytedance.edu.pony.framework.base

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.util.concurrent.atomic.AtomicInteger

open class BaseHomeAdapter<Item : BaseHomeItemEntity, VH : BaseHomeViewHolder<Item>> :
    RecyclerView.Adapter<VH>() {

    private val mHomeData: MutableList<Item> = mutableListOf()

    private val mViewHolderCreator = ViewHolderCreator()

    // Maps item classes to view types; unknown types fall back to the error holder if one is registered
    inner class ViewHolderCreator {
        // Keyed by exact runtime class, so a subclass of a registered item class is not found.
        private val mItemToViewTypeMap: MutableMap<Class<out BaseHomeItemEntity>, Int> =
            mutableMapOf()

        private val mViewTypeToViewHolderMap: MutableMap<Int, BaseViewHolderConfig> =
            mutableMapOf()

        private val mItemTypeGenerator: AtomicInteger = AtomicInteger(0)

        private var mErrHolder: BaseViewHolderConfig? = null

        private var mErrType = Int.MAX_VALUE

        fun registerErrHolder(
            vhClass: BaseViewHolderConfig
        ) {
            mErrHolder = vhClass
        }

        fun register(
            vhClass: BaseViewHolderConfig
        ) {
            val mItemClass =
                vhClass.itemClassType()
            // Types count up from 1, one per call. An item class registered again keeps its first
            // type, while the new type still maps to this config.
            val itemType = mItemTypeGenerator.incrementAndGet()
            if (!mItemToViewTypeMap.containsKey(mItemClass)) {
                mItemToViewTypeMap[mItemClass] = itemType
            }
            if (!mViewTypeToViewHolderMap.containsKey(itemType)) {
                mViewTypeToViewHolderMap[itemType] = vhClass
            }
        }

        fun viewHolder(viewType: Int): BaseViewHolderConfig {
            // Unknown types go to the error holder when one exists; otherwise the !! below throws.
            if (mViewTypeToViewHolderMap[viewType] == null && mErrHolder != null) {
                return mErrHolder!!
            }
            return mViewTypeToViewHolderMap[viewType]!!
        }

        fun itemType(itemClass: Class<out Item>): Int {
            // Returns Int.MAX_VALUE, which viewHolder then resolves to the error holder when that
            // type has no entry.
            if (mItemToViewTypeMap[itemClass] == null && mErrHolder != null) {
                return mErrType
            }
            return mItemToViewTypeMap[itemClass]!!
        }
    }

    fun registerErrHolder(vhClass: BaseViewHolderConfig) {
        mViewHolderCreator.registerErrHolder(vhClass)
    }

    fun register(vhClass: BaseViewHolderConfig) {
        mViewHolderCreator.register(vhClass)
    }

    /**
     * Copies the elements into the adapter's own list and refreshes every row.
     */
    fun initData(data: List<Item>) {
        mHomeData.clear()
        mHomeData.addAll(data)
        notifyDataSetChanged()
    }

    fun inserData(index: Int, data: List<Item>){
        // index must lie between 0 and the current size, or addAll throws.
        mHomeData.addAll(index, data)
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): VH {
        // Unchecked cast, so the config's holder type must match VH.
        return mViewHolderCreator.viewHolder(viewType)
            .creator(parent) as VH
    }

    override fun getItemCount(): Int {
        return mHomeData.size
    }

    override fun getItemViewType(position: Int): Int {
        return mViewHolderCreator.itemType(getItem(position).javaClass)

    }

    override fun onBindViewHolder(
        holder: VH,
        position: Int
    ) {
        holder.onBind(position, getItem(position))
    }

    /**
     * Overriding this changes what getItemViewType and onBindViewHolder see, but getItemCount
     * still counts the internal list.
     */
    open fun getItem(position: Int): Item {
        return mHomeData[position]
    }
}
