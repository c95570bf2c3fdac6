/*
 * Global holder for the indicator's selected index and its bounds.
 */
package com.bytedance.edu.pony.camera

/**
 * 保存相机指示器当前选中的下标
 */
object CameraIndicatorService {

    const val MIN_INDEX = 0
    const val MAX_INDEX = 2

    var currentSelectedIndex = 0
}
