package com.bytedance.edu.pony.framework.recyclerview.multitype

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.edu.pony.framework.recyclerview.multitype.itembinder.ItemViewBinder
import kotlin.reflect.KClass

/**
 * A RecyclerView adapter over a list of items of several classes: each class is registered with
 * the ItemViewBinder that creates and binds its views, and the view type of a row is the index of
 * its binder's registration.
 */
open class MultiTypeAdapter @JvmOverloads constructor(
    open var items: List<Any> = emptyList(),
    initialCapacity: Int = 0,
    private val types: TypePool = MutableTypes(initialCapacity)
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Registers the binder for items of the class; a binder registered earlier for the same class
     * is replaced.
     */
    fun <T> register(clazz: Class<T>, binder: ItemViewBinder<T, *>) {
        types.unregister(clazz)
        types.register(Type(clazz, binder, DefaultLinker()))
        binder.mAdapter = this
    }

    fun <T : Any> register(clazz: KClass<T>, binder: ItemViewBinder<T, *>) {
        register(clazz.java, binder)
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
        getOutBinderByViewHolder(holder)?.onBindViewHolder(holder, items[position], payloads)
    }

    override fun getItemCount(): Int = items.size

    /** The binder's id for the item, RecyclerView.NO_ID unless the binder gives stable ids. */
    override fun getItemId(position: Int): Long {
        val item = items[position]
        return binderOf(indexInTypesOf(position, item)).getItemId(item)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        getOutBinderByViewHolder(holder)?.onViewRecycled(holder)
    }

    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean {
        return getOutBinderByViewHolder(holder)?.onFailedToRecycleView(holder) ?: false
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        getOutBinderByViewHolder(holder)?.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        getOutBinderByViewHolder(holder)?.onViewDetachedFromWindow(holder)
    }

    /** The binder that made the holder, found by the holder's view type. */
    open fun getOutBinderByViewHolder(holder: RecyclerView.ViewHolder): ItemViewBinder<Any, RecyclerView.ViewHolder>? {
        return binderOf(holder.itemViewType)
    }

    @Suppress("UNCHECKED_CAST")
    private fun binderOf(indexViewType: Int): ItemViewBinder<Any, RecyclerView.ViewHolder> {
        return types.getType<Any>(indexViewType).binder as ItemViewBinder<Any, RecyclerView.ViewHolder>
    }

    private fun indexInTypesOf(position: Int, item: Any): Int {
        val index = types.firstIndexOf(item.javaClass)
        if (index == -1) {
            throw IllegalStateException("No binder is registered for ${item.javaClass.name}")
        }
        return index + types.getType<Any>(index).linker.index(position, item)
    }
}
