package com.bytedance.pony.xspace.widgets.recyclerview.multitype

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.ItemViewBinder
import kotlin.reflect.KClass

/**
 * An adapter that shows items of several classes: each class is registered with the
 * [ItemViewBinder] that creates and binds its views, and a registered type's index in [types] is
 * the view type of its items.
 */
open class MultiTypeAdapter @JvmOverloads constructor(
    items: List<Any> = emptyList(),
    initialCapacity: Int = 0,
    var types: TypePool = MutableTypes(initialCapacity)
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The shown items. Setting them does not notify the RecyclerView; callers notify themselves.
     */
    @set:JvmName("assignItems")
    var items: List<Any> = items

    fun setItems(items: List<Any>) {
        this.items = items
    }

    /**
     * Registers [clazz] to one binder. A class that is registered again drops its earlier
     * binders.
     */
    fun <T : Any> register(clazz: Class<out T>, binder: ItemViewBinder<T, *>) {
        unregisterAllTypesIfNeeded(clazz)
        register(Type(clazz, binder, DefaultLinker()))
    }

    fun <T : Any> register(clazz: KClass<out T>, binder: ItemViewBinder<T, *>) {
        register(clazz.java, binder)
    }

    /**
     * Registers [clazz] to several binders: continue with [OneToManyFlow.to] and a linker.
     */
    fun <T : Any> register(clazz: Class<T>): OneToManyFlow<T> {
        unregisterAllTypesIfNeeded(clazz)
        return OneToManyBuilder(this, clazz)
    }

    fun <T : Any> register(clazz: KClass<T>): OneToManyFlow<T> = register(clazz.java)

    internal fun <T : Any> register(type: Type<T>) {
        types.register(type)
        type.binder.mAdapter = this
    }

    private fun unregisterAllTypesIfNeeded(clazz: Class<*>) {
        if (types.unregister(clazz)) {
            Log.w(TAG, "The type ${clazz.simpleName} you originally registered is now overwritten.")
        }
    }

    override fun getItemViewType(position: Int): Int = indexInTypesOf(position, items[position])

    override fun onCreateViewHolder(parent: ViewGroup, indexViewType: Int): RecyclerView.ViewHolder {
        val binder = types.getType<Any>(indexViewType).binder
        return binder.onCreateViewHolder(LayoutInflater.from(parent.context), parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        onBindViewHolder(holder, position, emptyList())
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        getBinderForViewHolder(holder)?.onBindViewHolder(holder, items[position], payloads)
    }

    override fun getItemCount(): Int = items.size

    /**
     * The id that the item's binder gives it; -1 (RecyclerView.NO_ID) unless the binder overrides
     * [ItemViewBinder.getItemId].
     */
    override fun getItemId(position: Int): Long {
        val itemViewType = getItemViewType(position)
        val binder = types.getType<Any>(itemViewType).binder
        return binder.getItemId(items[position])
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        getBinderForViewHolder(holder)?.onViewRecycled(holder)
    }

    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean {
        return getBinderForViewHolder(holder)?.onFailedToRecycleView(holder) ?: false
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        getBinderForViewHolder(holder)?.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        getBinderForViewHolder(holder)?.onViewDetachedFromWindow(holder)
    }

    /**
     * The binder that created [holder], found through its view type.
     */
    @Suppress("UNCHECKED_CAST")
    open fun getBinderForViewHolder(holder: RecyclerView.ViewHolder): ItemViewBinder<Any, RecyclerView.ViewHolder>? {
        return types.getType<Any>(holder.itemViewType).binder as ItemViewBinder<Any, RecyclerView.ViewHolder>
    }

    /**
     * The index of the first type registered for the item's class, plus the binder index that the
     * type's linker picks for it.
     */
    @Throws(BinderNotFoundException::class)
    internal fun indexInTypesOf(position: Int, item: Any): Int {
        val index = types.firstIndexOf(item.javaClass)
        if (index != -1) {
            val linker = types.getType<Any>(index).linker
            return index + linker.index(position, item)
        }
        throw BinderNotFoundException(item.javaClass)
    }

    companion object {
        private const val TAG = "MultiTypeAdapter"
    }
}
