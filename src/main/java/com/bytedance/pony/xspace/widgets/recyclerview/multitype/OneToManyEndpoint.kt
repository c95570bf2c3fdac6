package com.bytedance.pony.xspace.widgets.recyclerview.multitype

import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.ItemViewBinder
import kotlin.reflect.KClass

/**
 * Type one to many api
 */
interface OneToManyEndpoint<T : Any> {

    /**
     * Register a kotlin class linker.
     */
    fun withKotlinClassLinker(classLinker: KotlinClassLinker<T>) {
        // Converts each KClass result to its Java Class, so every Kotlin linker ends up registered
        // through withJavaClassLinker.
        withJavaClassLinker { position, item ->
            classLinker.index(position, item).java
        }
    }

    /**
     * Lambda form of the Kotlin linker, for callers who do not implement KotlinClassLinker.
     */
    fun withKotlinClassLinker(classLinker: (( Int, T) -> KClass<out ItemViewBinder<T, *>>)) {
        withJavaClassLinker { position, item ->
            classLinker(position, item).java
        }
    }

    /**
     * Register a java class linker.
     */
    fun withJavaClassLinker(linker: JavaClassLinker<T>)


    /**
     * Register a linker, used to associate actual data with binder.
     */
    fun withLinker(linker: Linker<T>)

    /**
     * Wraps the lambda in a Linker so both forms register the same way.
     */
    fun withLinker(linker: ((position: Int, item: T) -> Int)) =
        withLinker(object : Linker<T> {
            override fun index(position: Int, item: T): Int = linker.invoke(position, item)
        })

    /**
     * Register a java class linker
     */
    private fun withJavaClassLinker(linker: ((position: Int, item: T) -> Class<out ItemViewBinder<T, *>>)) {
        // Adapts a Kotlin function type to the JavaClassLinker interface.
        withJavaClassLinker(object : JavaClassLinker<T> {
            override fun index(position: Int, item: T): Class<out ItemViewBinder<T, *>> =
                linker.invoke(position, item)
        })
    }

}
