/*
 * Receives the file path of an image judged to be a screenshot.
 */
package com.bytedance.edu.pony.framework.screencapture

interface OnScreenCaptureListener {
    fun onChange(filePath: String)
}
