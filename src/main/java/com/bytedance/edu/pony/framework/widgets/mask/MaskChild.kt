/*
 * Describes a view shown on the mask: getView inflates it, and its offsets are passed to its
 * layout params.
 */
package com.bytedance.edu.pony.framework.widgets.mask

import android.view.LayoutInflater
import android.view.View

interface MaskChild {
    fun getOffSetX(): Float
    fun getOffSetY(): Float
    fun getView(inflater: LayoutInflater): View
}
