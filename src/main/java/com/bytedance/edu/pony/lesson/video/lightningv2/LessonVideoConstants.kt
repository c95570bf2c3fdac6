/*
 * Horizontal margins for lesson video layouts, converted from dp to pixels.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2

import com.bytedance.edu.pony.utils.ui.UiUtil

val CommonHorizontalMargin = UiUtil.dp2px(20f)
val UISafeHorizontalMargin = UiUtil.dp2px(50f)
val ProgressSafeHorizontalMargin = UiUtil.dp2px(30f)
