// Stand-in for the photo crop library's BitmapUtils (com.welsato.android.photocrop, a fork of an
// image cropper that no registry serves): edges of an image's four mapped corners
// (x0, y0, x1, y1, x2, y2, x3, y3).
package com.welsato.android.photocrop

object BitmapUtils {
    fun getLeftEdge(points: FloatArray): Float = minOf(points[0], points[2], points[4], points[6])

    fun getRightEdge(points: FloatArray): Float = maxOf(points[0], points[2], points[4], points[6])

    fun getTopEdge(points: FloatArray): Float = minOf(points[1], points[3], points[5], points[7])

    fun getBottomEdge(points: FloatArray): Float = maxOf(points[1], points[3], points[5], points[7])
}
