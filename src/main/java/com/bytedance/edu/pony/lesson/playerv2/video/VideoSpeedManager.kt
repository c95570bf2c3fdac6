/*
 * Holds process-wide playback speed state: the offered speeds, the 1x default, and the current
 * speed, whose setter also updates the shown speed.
 */
package com.bytedance.edu.pony.lesson.playerv2.video

object VideoSpeedManager {
    internal val speedConfigList = listOf(
        Speed(2f),
        Speed(1.5f),
        Speed(1.25f),
        Speed(1f),
        Speed(0.75f),
    )
    /**
     * Index 3 is the 1f entry of speedConfigList.
     */
    val defaultSpeed = speedConfigList[3]

    internal var speedClickStartTime = 0L
    internal var speedClickStartContainerTime = 0L
    internal var speedClickStartModuleTime = 0L
    var hasChangedSpeed = false

    internal var currentSpeed: Speed = defaultSpeed
        set(value) {
            currentShowSpeed = value
            field = value
        }

    // 记录当前展示的速率
    internal var currentShowSpeed: Speed = defaultSpeed

    fun resetSpeed() {
        hasChangedSpeed = false
        currentSpeed = defaultSpeed
    }
}
