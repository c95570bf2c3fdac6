/*
 * Fluent builder contract for shadow settings: each setter returns the builder for chaining, and
 * commit applies them.
 */
package com.bytedance.edu.pony.framework.widgets.shadow

interface Shadow {
    fun setShadowRadius(radius: Float): Shadow
    fun setShadowColor(color: Int): Shadow
    fun setBlurRadius(radius: Float): Shadow
    fun setXOffset(offset: Float): Shadow
    fun setYOffset(offset: Float): Shadow
    fun commit()
}
