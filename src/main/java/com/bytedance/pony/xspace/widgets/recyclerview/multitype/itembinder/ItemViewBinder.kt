package com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.MultiTypeAdapter

/**
 * The class plays a role as a factory which creates the corresponding views for specified items, and
 * binds the items to them. When requested, the [MultiTypeAdapter] will ask for a [ItemViewBinder]
 * who claims to handle the items with the same [java.lang.Class] of the target item. Then
 * the selected [ItemViewBinder]'s [onCreateViewHolder] will be called, creating a
 * corresponding ViewHolder.
 *
 * @param T The type of the item.
 * @param VH The type of the [RecyclerView.ViewHolder] used for the item.
 */
abstract class ItemViewBinder<T, VH : RecyclerView.ViewHolder> {

    /**
     * Null until the binder is registered to a MultiTypeAdapter; [adapter] throws while it is null.
     */
    internal var mAdapter: MultiTypeAdapter? = null

    /**
     * The attached adapter's items; reading or assigning before attachment throws
     * IllegalStateException.
     */
    var adapterItems: List<Any>
        get() = adapter.items
        set(value) {
            adapter.items = value
        }

    /**
     * Provides the [MultiTypeAdapter] which the `ItemViewBinder` has been attached to.
     *
     * @throws IllegalStateException If the binder has not been attached yet.
     */
    val adapter: MultiTypeAdapter
        get() {
            return mAdapter ?: throw IllegalStateException(
                "This $this has not been attached to MultiTypeAdapter yet. You should not call the method before registering the binder."
            )
        }

    /**
     * Creates a `ViewHolder` for an item.
     *
     * @param inflater An `inflater` could be used to inflate a view from layout resource.
     * @param parent The `ViewGroup` that the `ViewHolder`'s view will be added to.
     */
    abstract fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH

    /**
     * Binds data `item` to the corresponding `holder`.
     */
    abstract fun onBindViewHolder(holder: VH, item: T)

    /**
     * Binds data `item` and other payloads to the corresponding `holder`. By default payloads are
     * ignored and the item is fully rebound through the two-argument overload.
     */
    open fun onBindViewHolder(holder: VH, item: T, payloads: List<Any>) {
        onBindViewHolder(holder, item)
    }

    /**
     * -1 equals RecyclerView.NO_ID, so by default items from this binder carry no stable id.
     */
    open fun getItemId(item: T): Long {
        return -1
    }

    /**
     * @see RecyclerView.Adapter.onViewAttachedToWindow
     */
    open fun onViewAttachedToWindow(holder: VH) {}

    /**
     * @see RecyclerView.Adapter.onViewDetachedFromWindow
     */
    open fun onViewDetachedFromWindow(holder: VH) {}

    /**
     * Called when a `ViewHolder` of the given type is to be recycled. You can use it to clear the
     * references to some large objects from the recycling `ViewHolder`.
     */
    open fun onViewRecycled(holder: VH) {}

    /**
     * @see RecyclerView.Adapter.onFailedToRecycleView
     * @return True if the view should be recycled, false otherwise.
     */
    open fun onFailedToRecycleView(holder: VH): Boolean {
        return false
    }

    /**
     * This can be RecyclerView.NO_POSITION (-1) while a layout is pending or after removal. Under
     * AdvancedMultiTypeAdapter it also counts the header row.
     */
    fun getPosition(holder: RecyclerView.ViewHolder): Int {
        return holder.adapterPosition
    }
}
