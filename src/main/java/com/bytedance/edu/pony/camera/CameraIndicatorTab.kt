package com.bytedance.edu.pony.camera

import com.bytedance.edu.pony.camera.widget.bottom.CameraIndicator

/**
 * Indicator tab carrying only its label text; equality is by identity.
 */
internal class CameraIndicatorTab(override val text: String) : CameraIndicator.Tab
