/*
 * Lets callers resize or rotate the video layout and capture frames.
 */
package com.bytedance.edu.pony.video.renderview

import android.graphics.Bitmap

interface IRenderViewController {

    fun updateVideoLayoutParams(params: VideoLayoutParams)

    fun getCurrentVideoFrame(): Bitmap?
}
