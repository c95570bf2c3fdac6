/*
 * Keeps one shared playback speed state for the player: a fixed list of five speeds from 2x down
 * to 0.75x, the 1x default, the speed in effect, the speed highlighted in the selection panel, and
 * the start positions used for speed statistics.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.video

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

object VideoSpeedManager{
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    internal val speedConfigList = listOf(
        Speed(speed = 2f),
        Speed(speed = 1.5f),
        Speed(speed = 1.25f),
        Speed(speed = 1f),
        Speed(speed = 0.75f)
    )
    /**
     * Index 3 is the 1x entry of the list above.
     */
    val defaultSpeed = speedConfigList[3]
    var hasChangedSpeed = false
    // 当前倍速
    internal var currentSpeed = defaultSpeed
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 5998).isSupported) {
                return
            }
            // Assigning currentSpeed also moves the panel highlight, so the two match after every
            // speed change made through this setter.
            currentShowSpeed = value
            field = value
        }
    // 记录选择面板上当前对应的倍速
    internal var currentShowSpeed = defaultSpeed
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 5999).isSupported) {
                return
            }
            field = value
        }

    // 倍速相关统计
    internal var speedClickStartTime =  0L //点击倍速时的视频播放位置
    internal var speedClickStartModuleTime = 0L
    /**
     * 重置倍速
     */
    fun resetSpeed() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 5997).isSupported) {
            return
        }
        hasChangedSpeed = false
        currentSpeed = defaultSpeed
    }
}
