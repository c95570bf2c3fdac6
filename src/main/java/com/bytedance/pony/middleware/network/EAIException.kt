/*
 * Unchecked exception that carries an integer code with an optional message, which is empty by
 * default.
 */
package com.bytedance.pony.middleware.network

open class EAIException(val code: Int, message: String = "") : RuntimeException(message)
