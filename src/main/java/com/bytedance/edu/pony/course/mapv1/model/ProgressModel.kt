/*
 * Holds start and end labels, a progress value and a mutable visibility flag.
 */
package com.bytedance.edu.pony.course.mapv1.model

class ProgressModel constructor(
    val startText: String = "",
    val endText: String,
    val progress: Int,
    var isVisible: Boolean = false // 是否显示进度条
) {
}
