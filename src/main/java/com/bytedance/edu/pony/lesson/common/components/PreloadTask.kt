/*
 * Pairs an optional no-argument action with an optional vidList of strings.
 */
package com.bytedance.edu.pony.lesson.common.components

class PreloadTask(
    val task: (() -> Unit)? = null,
    val vidList: List<String>? = null
)
