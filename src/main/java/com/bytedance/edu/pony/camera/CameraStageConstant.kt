/*
 * Integer codes 0 to 3 for the camera stages, plus a mutable mode that defaults to SINGLE (1).
 */
package com.bytedance.edu.pony.camera

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention
import kotlin.annotation.Target

class CameraStageConstant {
    companion object {
        const val HOMEWORK = 0
        const val SINGLE = 1
        const val PAPER = 2
        const val CROP = 3
    }

    var mode: Int = SINGLE

    /**
     * The annotation has source retention only, so nothing at runtime checks that a marked value
     * is one of the four codes.
     */
    @MustBeDocumented
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION)
    annotation class CameraStage
}
