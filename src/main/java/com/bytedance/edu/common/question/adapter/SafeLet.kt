package com.bytedance.edu.common.question.adapter

/**
 * Runs block with the receiver and other when both are non-null, and returns its result; otherwise
 * returns null without running it.
 */
inline fun <T1 : Any, T2 : Any, R : Any> T1?.safeLet(other: T2?, block: (T1, T2) -> R?): R? =
    if (this != null && other != null) block(this, other) else null
