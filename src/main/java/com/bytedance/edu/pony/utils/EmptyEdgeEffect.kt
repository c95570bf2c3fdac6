/*
 * Edge effect that paints nothing and reports that no further overscroll frames are needed.
 */
package com.bytedance.edu.pony.utils

import android.content.Context
import android.graphics.Canvas
import android.widget.EdgeEffect

class EmptyEdgeEffect(context: Context?) : EdgeEffect(context) {

  override fun draw(canvas: Canvas?): Boolean {
    return false
  }
}
