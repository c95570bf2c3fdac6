/*
 * Extends ILessonPlayer with the lifecycle calls a host drives: create first, then playMap for a
 * chosen node, and destroy on exit, plus onEvent for outgoing tracking events.
 */
package com.bytedance.edu.pony.lesson.common.service

import android.graphics.Bitmap
import android.view.View
import org.json.JSONObject

interface InitLessonPlayer : ILessonPlayer {

    /**
     * 创建播放器
     */
    fun create()

    /**
     * 播放指定的地图节点
     */
    fun playMap(packageId: Long, sliceId: Long, componentId: String, isFast: Boolean?)

    /**
     * 退出课程
     */
    fun destroy()

    /**
     * 教学过程中对外发送埋点事件
     */
    fun onEvent(event: String, params: JSONObject)

    /**
     * The default does nothing, so implementers that support note editing must override it.
     */
    override fun editNote(
        reportTimeAdjust: Boolean,
        screenShotPath: String?,
        screenShotBitmap: Bitmap?,
        noteButton: View?,
        isSystemScreenShot: Boolean,
        finishCallback: () -> Unit
    ) {
    }
}
