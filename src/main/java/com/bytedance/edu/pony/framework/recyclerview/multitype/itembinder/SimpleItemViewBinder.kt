/*
 * Gives binders a view holder built from a single layout resource, so a subclass supplies only the
 * layout id and the binding. Each holder it creates is then passed to initWithViewHolder, a hook
 * for one-time setup before any bind.
 */
package com.bytedance.edu.pony.framework.recyclerview.multitype.itembinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bytedance.edu.pony.framework.recyclerview.multitype.KotlinViewHolder
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

abstract class SimpleItemViewBinder<T : Any> : ItemViewBinder<T, KotlinViewHolder>() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }


    abstract fun getLayoutResId(): Int

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): KotlinViewHolder {
        val proxy = PatchProxy.proxy(arrayOf(inflater,parent), this, changeQuickRedirect, false, 3719)
        if (proxy.isSupported) {
            return proxy.result as KotlinViewHolder
        }
        // Inflates with attachToRoot false, since RecyclerView adds the item view to the parent
        // itself. initWithViewHolder runs once per created holder, not once per bind.
        return KotlinViewHolder(inflater.inflate(getLayoutResId(), parent, false)).apply {
            initWithViewHolder(this)
        }
    }

    /**
     * Does nothing by default. Override it to wire listeners or cache child views once per holder.
     */
    open fun initWithViewHolder(viewHolder: KotlinViewHolder) {
        val proxy = PatchProxy.proxy(arrayOf(viewHolder), this, changeQuickRedirect, false, 3718)
        if (proxy.isSupported) {
            return
        }
    }


}
