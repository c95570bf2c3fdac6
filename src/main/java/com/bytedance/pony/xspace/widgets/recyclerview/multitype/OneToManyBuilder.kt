/*
 * Registers one class to several binders: to() stores them, then withLinker adds one Type per
 * binder, all sharing one linker. Registrations append, so these types sit at consecutive indices,
 * and the linker's index is added to the first one's index.
 */
package com.bytedance.pony.xspace.widgets.recyclerview.multitype

import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.ItemViewBinder

/**
 * Registers one class to several binders once the linker that chooses among them is given.
 */
internal class OneToManyBuilder<T : Any>(
    private val adapter: MultiTypeAdapter,
    private val clazz: Class<T>
) : OneToManyFlow<T>, OneToManyEndpoint<T> {

    /**
     * Empty until to() is called, so a linker given before it registers nothing.
     */
    private var binders: Array<out ItemViewBinder<T, *>> = emptyArray()

    override fun to(vararg binders: ItemViewBinder<T, *>): OneToManyEndpoint<T> {
        this.binders = binders
        return this
    }

    override fun withLinker(linker: Linker<T>) {
        for (binder in binders) {
            // With the binders at indices 3 and 4, a linker returning 1 gives view type 3 + 1 = 4.
            adapter.register(Type(clazz, binder, linker))
        }
    }

    override fun withJavaClassLinker(linker: JavaClassLinker<T>) {
        withLinker(ClassLinkerBridge(linker, binders))
    }
}
