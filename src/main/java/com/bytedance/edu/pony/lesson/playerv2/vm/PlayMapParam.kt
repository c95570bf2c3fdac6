/*
 * Target of a study-map jump; play passes its sliceId to the model.
 */
package com.bytedance.edu.pony.lesson.playerv2.vm

class PlayMapParam(
    val packageId: Long = 0L,
    val sliceId: Long = 0L,
    val componentId: String = ""
) {

}
