/*
 * Layer service exposing whether the lesson currently plays in full video mode.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.service

import com.bytedance.edu.pony.video.layer.ILayerService

interface ILessonControllerService : ILayerService {
    fun isFullVideoMode(): Boolean
}
