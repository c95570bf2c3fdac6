/*
 * Supplies a child view for the mask and its X and Y offsets.
 */
package com.bytedance.pony.guix.widgets.mask

import android.view.LayoutInflater
import android.view.View

interface MaskChild {
    fun getView(inflater: LayoutInflater): View
    fun getOffSetX(): Float
    fun getOffSetY(): Float
}
