package com.bytedance.edu.pony.framework.recyclerview.multitype.itembinder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.edu.pony.framework.recyclerview.multitype.MultiTypeAdapter
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * The class plays a role as a factory which creates the corresponding views for specified items, and
 * binds the items to them. When requested, the [Adapter] will ask for a [ItemViewBinder]
 * who claims to handle the items with the same [java.lang.Class] of the target item. Then
 * the selected [ItemViewBinder]'s [.onCreateViewHolder] will be called, creating a
 * corresponding ViewHolder.
 *
 * @param T The type of the item.
 * @param VH The type of the [RecyclerView.ViewHolder] used for the item.
 */
abstract class ItemViewBinder<T, VH : RecyclerView.ViewHolder> {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Null until the binder is attached to a MultiTypeAdapter; adapter throws while it is null.
     */
    internal var mAdapter: MultiTypeAdapter? = null

    /**
     * Both directions go straight to the attached adapter's items, so reading or assigning before
     * attachment throws IllegalStateException.
     */
    var adapterItems:List<Any>
        get() {
            val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3714)
            if (proxy.isSupported) {
                return proxy.result as List<Any>
            }
            return adapter.items
        }
        set(value){
            val proxy = PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 3716)
            // A supported patch skips the assignment entirely.
            if (proxy.isSupported) {
                return
            }
            adapter.items = value
        }

    /**
     * Provides a [MultiTypeAdapter] which the `ItemViewBinder` has been attached to.
     *
     * @return The [MultiTypeAdapter] instance.
     * @throws IllegalStateException If the binder has not been attached yet.
     */
    val adapter: MultiTypeAdapter
        get() {
            val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3709)
            if (proxy.isSupported) {
                return proxy.result as MultiTypeAdapter
            }
            if (mAdapter == null) {
                throw IllegalStateException("This $this has not been attached to MultiTypeAdapter yet. You should not call the method before registering the binder.")
            }
            // The null case has already thrown above.
            return mAdapter!!
        }

    /**
     * Creates a `ViewHolder` for an item.
     *
     * @param inflater An `inflater` could be used to inflate a view from layout resource.
     * @param parent The `ViewGroup` that the `ViewHolder`'s view will be added to.
     * @return The corresponding `ViewHolder` was created.
     */
    abstract fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH

    /**
     * Binds data `item` to the corresponding `holder`.
     *
     * @param holder A `ViewHolder` to whom the `item` should be bound.
     * @param item The item who needs to be bound to the `holder`.
     */
    abstract fun onBindViewHolder(holder: VH, item: T)

    /**
     * Binds data `item` and other payloads to the corresponding `holder`.
     *
     * @param holder A `ViewHolder` to whom the `item` should be bound.
     * @param item The item who needs to be bound to the `holder`.
     * @param payloads A non-null list of merged `payload` bundles. Can be empty to indicate that the
     * item is fully rebound.
     */
    open fun onBindViewHolder(holder: VH, item: T, payloads: List<Any>) {
        // By default payloads are ignored and the item is fully rebound through the two-argument
        // overload. Override to apply partial updates.
        val proxy = PatchProxy.proxy(arrayOf(holder, item, payloads), this, changeQuickRedirect, false, 3711)
        if (proxy.isSupported) {
            return
        }
        onBindViewHolder(holder, item)
    }

    /**
     * -1 equals RecyclerView.NO_ID, so by default items from this binder carry no stable id.
     */
    open fun getItemId(item: T): Long {
        return -1
    }


    /**
     * Called when the recycled View is reattached to a window and the given [ViewHolder]
     *
     * @see RecyclerView.Adapter.onViewAttachedToWindow
     */
    open fun onViewAttachedToWindow(holder: VH) {
        // Empty hook; the proxy check is the only work done here and in the two hooks below.
        val proxy = PatchProxy.proxy(arrayOf<Any?>(holder), this, changeQuickRedirect, false, 3717)
        if (proxy.isSupported) {
            return
        }
    }

    /**
     * Called when the view is detached from the window and the given [ViewHolder]
     *
     * @see RecyclerView.Adapter.onViewDetachedFromWindow
     */
    open fun onViewDetachedFromWindow(holder: VH) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(holder), this, changeQuickRedirect, false, 3715)
        if (proxy.isSupported) {
            return
        }
    }


    /**
     * Called when a `ViewHolder` of the given type is to be recycled. You can use it to clear the
     * references to some large objects from the recycling `ViewHolder`.
     *
     * @param holder The `ViewHolder` containing the view that will be recycled.
     */
    open fun onViewRecycled(holder: VH) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(holder), this, changeQuickRedirect, false, 3710)
        if (proxy.isSupported) {
            return
        }
    }

    /**
     * Called when a view created by this binder has been determined to be in the parent recyclerView whose [ ][ViewHolder.recycle] method has been called by the
     * [RecyclerView.RecycledViewPool].
     *
     * @see RecyclerView.Adapter.onFailedToRecycleView
     * @return True if the view should be recycled, false otherwise. Note that, if it actually is
     * recycled, the recycler should eventually recycle it properly with [ ][ViewHolder.recycle].
     */
    open fun onFailedToRecycleView(holder: VH): Boolean {
        // False by default, so RecyclerView does not reuse a view whose transient state blocked
        // recycling.
        val proxy = PatchProxy.proxy(arrayOf<Any?>(holder), this, changeQuickRedirect, false, 3712)
        return if (proxy.isSupported) {
            proxy.result as Boolean
        } else {
            false
        }
    }

    fun getPosition(holder: RecyclerView.ViewHolder): Int {
        val proxy = PatchProxy.proxy(arrayOf(holder), this, changeQuickRedirect, false, 3713)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // This can be RecyclerView.NO_POSITION (-1) while a layout is pending or after removal.
        // Under AdvancedMultiTypeAdapter it also counts the header row, so it is one past the item
        // index when a header shows.
        return holder.adapterPosition
    }


}
