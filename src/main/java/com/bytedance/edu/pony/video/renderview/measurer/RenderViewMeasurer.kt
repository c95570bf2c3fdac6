/*
 * Turns parent measure specs into a width and height for a video render view. The setters only
 * store fields that doMeasure reads at call time, so they must run first for the current video.
 * Rotation decides whether the specs are swapped, and the scale type picks the sizing rule.
 */
package com.bytedance.edu.pony.video.renderview.measurer

import android.view.View
import com.bytedance.edu.pony.video.VideoViewScaleType

class RenderViewMeasurer: IRenderViewMeasurer {

    private var videoWidth: Int = 0
    private var videoHeight: Int = 0
    private var videoRotationDegree: Int = 0
    private var videoScaleType = VideoViewScaleType.SCREEN_SCALE_DEFAULT


    override fun setVideoSize(width: Int, height: Int) {
        this.videoWidth = width
        this.videoHeight = height
    }

    override fun setVideoRotation(rotationDegree: Int) {
        this.videoRotationDegree = rotationDegree
    }

    override fun setVideoScaleType(scaleType: VideoViewScaleType) {
        this.videoScaleType = scaleType
    }

    override fun doMeasure(widthSpec: Int, heightSpec: Int): IntArray {
        var widthMeasureSpec = widthSpec
        var heightMeasureSpec = heightSpec
        val preRotationDegree = videoRotationDegree
        // A quarter or three-quarter turn swaps the specs so sizing happens in the video's
        // unrotated frame; other angles, such as 180, keep them as given.
        if (preRotationDegree == 90 || preRotationDegree == 270) {
            val tempSpec = widthMeasureSpec
            widthMeasureSpec = heightMeasureSpec
            heightMeasureSpec = tempSpec
        }

        // getDefaultSize gives the video dimension under UNSPECIFIED and the spec size under
        // AT_MOST or EXACTLY; every scale type starts from these values.
        var width =
            View.getDefaultSize(videoWidth, widthMeasureSpec)
        var height =
            View.getDefaultSize(videoHeight, heightMeasureSpec)
        when (videoScaleType) {
            VideoViewScaleType.SCREEN_SCALE_16_9 -> {
                // Integer division runs before multiplying, so width 1080 gives 1080 / 16 * 9 =
                // 603 rather than 607; whichever side overflows the 16:9 box is cut down.
                if (height > width / 16 * 9) height =
                    width / 16 * 9 else width = height / 9 * 16
            }
            VideoViewScaleType.SCREEN_SCALE_4_3 -> {
                if (height > width / 4 * 3) height =
                    width / 4 * 3 else width = height / 3 * 4
            }
            // Ignores the specs entirely; the result is 0 by 0 if no video size was set.
            VideoViewScaleType.SCREEN_SCALE_ORIGINAL -> {
                width = videoWidth
                height = videoHeight
            }
            VideoViewScaleType.SCREEN_SCALE_MATCH_PARENT -> {
            }
            //取视频宽高，映射到宽高值较大的那一个
            VideoViewScaleType.SCREEN_SCALE_CENTER_CROP -> if (videoWidth > 0 && videoHeight > 0) {
                // Grows one side so the video keeps its aspect and covers the box: a 1920x1080
                // video in a 1080x1920 box gives 1920 * 1920 > 1080 * 1080, so width becomes 1920
                // * 1920 / 1080 = 3413.
                if (videoWidth * height > width * videoHeight) {
                    width = height * videoWidth / videoHeight
                } else {
                    height = width * videoHeight / videoWidth
                }
            }
            else -> if (videoWidth > 0 && videoHeight > 0) {
                // Every other scale type fits the video inside the specs; with an unknown video
                // size the default sizes are returned.
                val widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec)
                val widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec)
                val heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec)
                val heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec)
                // Both sides fixed: the side that is too long shrinks, so a 1920x1080 video in
                // 1080x1920 gets height 1080 * 1080 / 1920 = 607 while width stays 1080.
                if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
                    width = widthSpecSize
                    height = heightSpecSize
                    if (videoWidth * height < width * videoHeight) {
                        width = height * videoWidth / videoHeight
                    } else if (videoWidth * height > width * videoHeight) {
                        height = width * videoHeight / videoWidth
                    }
                } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                    // Width fixed: height follows the aspect ratio, then an AT_MOST height caps it
                    // without adjusting width.
                    width = widthSpecSize
                    height = width * videoHeight / videoWidth
                    if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                        height = heightSpecSize
                    }
                } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                    height = heightSpecSize
                    width = height * videoWidth / videoHeight
                    if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                        width = widthSpecSize
                    }
                } else {
                    // No exact side: start from the video's own size and scale down, height first
                    // then width, to fit any AT_MOST limits.
                    width = videoWidth
                    height = videoHeight
                    if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                        height = heightSpecSize
                        width = height * videoWidth / videoHeight
                    }
                    if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                        width = widthSpecSize
                        height = width * videoHeight / videoWidth
                    }
                }
            }
        }
        return intArrayOf(width, height)
    }
}
