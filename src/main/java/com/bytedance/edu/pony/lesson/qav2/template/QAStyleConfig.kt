/*
 * Immutable style settings for question views; every field has a default, and a null means the
 * setting is not given.
 */
package com.bytedance.edu.pony.lesson.qav2.template

import android.graphics.Rect
import android.graphics.drawable.Drawable

data class QAStyleConfig(
        val bottomSafeHeight: Int = 0,
        val background: Drawable? = null,
        val contentPadding: Rect? = null,
        val scrollTopColor: Int = 0,
        val scrollBottomColor: Int = 0,
        val optionBackground: Int? = null) {
}
