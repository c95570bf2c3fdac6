/*
 * Turns key-value pairs into Intent extras by choosing the putExtra overload that matches each
 * value's runtime type. The unchecked-cast warning is suppressed for the array casts below, whose
 * element types are checked first with isArrayOf.
 */
@file:Suppress("UNCHECKED_CAST")

package com.bytedance.em.lib.extensions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/**
 * Builds an explicit intent for clazz and puts every pair in params as an extra, keyed by the
 * pair's first value. A value of a type an Intent cannot carry throws IllegalArgumentException.
 */
fun <T> createIntent(ctx: Context, clazz: Class<out T>, params: Array<out Pair<String, Any?>>): Intent {
    val intent = Intent(ctx, clazz)
    // Pairs are applied in array order, so a repeated key keeps its last value. Earlier branches
    // win, so a Bundle goes in as a Bundle, not as a Parcelable, and boxed numbers never reach the
    // Serializable branch.
    params.forEach { (key, value) ->
        when (value) {
            // The cast null selects one putExtra overload, so the key is still added, with a null
            // value.
            null -> intent.putExtra(key, null as Serializable?)
            is Int -> intent.putExtra(key, value)
            is Long -> intent.putExtra(key, value)
            is CharSequence -> intent.putExtra(key, value)
            is Float -> intent.putExtra(key, value)
            is Double -> intent.putExtra(key, value)
            is Char -> intent.putExtra(key, value)
            is Short -> intent.putExtra(key, value)
            is Byte -> intent.putExtra(key, value)
            is Boolean -> intent.putExtra(key, value)
            is Bundle -> intent.putExtra(key, value)
            is Parcelable -> intent.putExtra(key, value)
            is IntArray -> intent.putExtra(key, value)
            is LongArray -> intent.putExtra(key, value)
            is FloatArray -> intent.putExtra(key, value)
            is DoubleArray -> intent.putExtra(key, value)
            is CharArray -> intent.putExtra(key, value)
            is ShortArray -> intent.putExtra(key, value)
            is ByteArray -> intent.putExtra(key, value)
            is BooleanArray -> intent.putExtra(key, value)
            is Array<*> -> when {
                // A String array also passes the CharSequence check, so it is matched first and
                // stays a String array extra. Arrays of other element types fall back to
                // Serializable.
                value.isArrayOf<String>() -> intent.putExtra(key, value as Array<String>)
                value.isArrayOf<CharSequence>() -> intent.putExtra(key, value as Array<CharSequence>)
                value.isArrayOf<Parcelable>() -> intent.putExtra(key, value as Array<Parcelable>)
                else -> intent.putExtra(key, value as Serializable)
            }
            is Serializable -> intent.putExtra(key, value)
            else -> throw IllegalArgumentException("Intent extra $key has wrong type ${value.javaClass.name}")
        }
    }
    return intent
}
