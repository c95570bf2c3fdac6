/*
 * Parses a JSON string into the given class, creating a fresh Gson on each call.
 */
package com.edu.ev.latex.android

import com.google.gson.Gson

/**
 * Extension methods
 *
 */
fun <T> String.toJsonClass(targetClass: Class<T>): T {
    return Gson().fromJson(this, targetClass)
}
