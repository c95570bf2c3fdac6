/*
 * Layer service giving other layers the top-right ViewGroup to place views into.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.service

import android.view.ViewGroup

import com.bytedance.edu.pony.video.layer.ILayerService

interface ITopRightContainerService : ILayerService {
    fun getTopRightContainer(): ViewGroup
}
