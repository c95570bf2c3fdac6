package com.bytedance.edu.common.question.widget.pagedot

import android.content.Context

/**
 * dp to pixels at the display's density, rounded to the nearest pixel.
 */
fun Context.dp2px(dp: Int): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()
