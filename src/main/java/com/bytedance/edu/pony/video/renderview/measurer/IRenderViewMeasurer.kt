/*
 * Setters record the video size, rotation and scale type; doMeasure then turns two measure specs
 * into a width and height.
 */
package com.bytedance.edu.pony.video.renderview.measurer

import com.bytedance.edu.pony.video.VideoViewScaleType

interface IRenderViewMeasurer {

    fun setVideoSize(width: Int, height: Int)

    fun setVideoRotation(rotationDegree: Int)

    fun setVideoScaleType(scaleType: VideoViewScaleType)

    fun doMeasure(widthSpec: Int, heightSpec: Int): IntArray
}
