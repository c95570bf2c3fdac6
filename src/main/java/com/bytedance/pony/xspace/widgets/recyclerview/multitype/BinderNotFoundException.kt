package com.bytedance.pony.xspace.widgets.recyclerview.multitype

/**
 * Thrown when the adapter holds an item whose class no binder is registered for.
 */
class BinderNotFoundException(clazz: Class<*>) : RuntimeException(
    "Have you registered the ${clazz.name} type and its binder to the adapter or types?"
)
