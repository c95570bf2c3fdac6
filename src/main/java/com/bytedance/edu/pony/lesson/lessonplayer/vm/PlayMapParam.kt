/*
 * Ids for a study-map jump, which play passes to mapElement.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.vm

class PlayMapParam(val packageId: Long = 0L, val sliceId: Long = 0L, val componentId: String = "")
