/*
 * Provides two helpers. tryCatch runs a block and passes any Throwable to an optional handler, and
 * swallows it when no handler is given. findInstance walks ContextWrapper base contexts until one
 * is an instance of the class.
 */
package com.bytedance.edu.pony.utils

import android.content.Context
import android.content.ContextWrapper

object UIKotlinExtUtil {
    /**
     * 执行 normalLogic，出现异常时交给 throwableLogic 处理
     */
    inline fun tryCatch(
        noinline throwableLogic: ((throwable: Throwable) -> Unit)? = null, normalLogic: () -> Unit
    ) {
        try {
            normalLogic()
        } catch (e: Throwable) {
            throwableLogic?.invoke(e)
        }
    }

    fun <T> findInstance(ctx: Context?, clazz: Class<T>): T? {
        var context: Context? = ctx
        while (context != null) {
            if (clazz.isInstance(context)) {
                return context as T
            }
            // A non-wrapper context that does not match ends the search with null.
            if (context is ContextWrapper) {
                context = context.baseContext
            } else {
                return null
            }
        }
        return null
    }


}
