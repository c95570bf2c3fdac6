/*
 * Adapts a plain label string to CameraIndicator.Tab, returned unchanged as text.
 */
package com.bytedance.edu.pony.camera

import com.bytedance.edu.pony.camera.widget.bottom.CameraIndicator

internal class CameraIndicatorTab(private val label: String) : CameraIndicator.Tab {
    override fun getText(): CharSequence = label
}
