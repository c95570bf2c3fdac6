/*
 * Integer position constants 0 through 7 with no gaps, grouped under an annotation kept only in
 * source, so none of it exists at runtime.
 */
package com.bytedance.edu.pony.course.mapv2.model

@Retention(AnnotationRetention.SOURCE)
annotation class DottedLinePosition {

    companion object {
        const val TopNode = 0
        const val MidNode = 1
        const val BottomNode = 2
        const val TopNodeAndMidNodePathMid = 3
        const val MidNodeAndBottomNodePathMid = 4
        const val TopBigNodeAndBottomSmallNodePathMid = 5
        const val BottomBigNodeAndTopSmallNodePathMid = 6
        const val Faraway = 7
    }
}
