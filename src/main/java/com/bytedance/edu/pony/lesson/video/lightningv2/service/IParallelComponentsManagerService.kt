/*
 * Layer service exposing backToUsedDefinedSpeed so other layers can call it.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.service

import com.bytedance.edu.pony.video.layer.ILayerService

interface IParallelComponentsManagerService : ILayerService {
    fun backToUsedDefinedSpeed()
}
