/*
 * Shadow settings are built through chained setters, each returning a Shadow, and finished with
 * commit().
 */
package com.bytedance.pony.guix.widgets.shadow

interface Shadow {
    fun setBlurRadius(blurRadius: Float): Shadow

    fun setShadowColor(shadowColor: Int): Shadow

    fun setShadowRadius(shadowRadius: Float): Shadow

    fun setXOffset(xOffset: Float): Shadow

    fun setYOffset(yOffset: Float): Shadow

    fun commit()
}
