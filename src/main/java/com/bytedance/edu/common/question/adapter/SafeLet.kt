package com.bytedance.edu.common.question.adapter

/**
 * Runs block with the receiver and p2 when both are non-null, and returns its result; otherwise
 * returns null without running it.
 */
inline fun <T1 : Any, T2 : Any, R : Any> T1?.safeLet(p2: T2?, block: (T1, T2) -> R?): R? =
    if (this != null && p2 != null) block(this, p2) else null
