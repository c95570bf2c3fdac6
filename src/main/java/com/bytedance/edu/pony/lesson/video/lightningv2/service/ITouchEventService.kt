/*
 * Layer service that takes a MotionEvent and returns a Boolean result for it.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.service

import android.view.MotionEvent

import com.bytedance.edu.pony.video.layer.ILayerService

interface ITouchEventService : ILayerService {
    fun onTouchEvent(ev: MotionEvent): Boolean
}
