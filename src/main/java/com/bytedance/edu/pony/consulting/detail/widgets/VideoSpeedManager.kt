/*
 * Keeps one process-wide playback speed shared by all players, plus a shown speed that every
 * assignment to the current speed also overwrites. resetSpeed restores the 1.0 default and clears
 * the changed flag.
 */
package com.bytedance.edu.pony.consulting.detail.widgets

object VideoSpeedManager {
    internal val speedConfigList = listOf<Speed>(
        Speed(2.0f),
        Speed(1.5f),
        Speed(1.25f),
        Speed(1.0f),
        Speed(0.75f)
    )

    /**
     * Index 3 of the list is 1.0f.
     */
    val defaultSpeed: Speed = speedConfigList[3]

    // 所有播放器公用一个速度，所以是全局的
    internal var currentSpeed: Speed = defaultSpeed
        set(value) {
            // The shown speed is updated first, so both always end up equal after a set.
            currentShowSpeed = value
            field = value
        }

    internal var currentShowSpeed: Speed = defaultSpeed
        set(value) {
            field = value
        }

    /**
     * 对外暴露的接口
     */

    var hasChangedSpeed = false

    internal var speedClickStartTime: Long = 0L
    internal var speedClickStartContainerTime: Long = 0L
    internal var speedClickStartModuleTime: Long = 0L

    /**
     * 重置倍速
     */
    public fun resetSpeed() {
        hasChangedSpeed = false
        currentSpeed = defaultSpeed
    }
}
