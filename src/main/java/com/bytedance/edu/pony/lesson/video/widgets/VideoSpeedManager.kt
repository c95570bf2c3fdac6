/*
 * Holds the playback-speed choices and the selected speed as process-wide singleton state, which
 * the speed selector reads and writes.
 */
package com.bytedance.edu.pony.lesson.video.widgets

object VideoSpeedManager {
  val speedConfigList = listOf(
    Speed(2.0F),
    Speed(1.5F),
    Speed(1.25F),
    Speed(1.0F),
    Speed(0.75F)
  )
  val defaultSpeed = speedConfigList[3]
  var currentSpeed = defaultSpeed
    set(value) {
      // Assigning currentSpeed also overwrites currentShowSpeed, so resetSpeed restores both to
      // 1.0.
      currentShowSpeed = value
      field = value
    }
  var currentShowSpeed = currentSpeed
    set(value) {
      field = value
    }
  var hasChangedSpeed = false
  var speedClickStartTime = 0L
  var speedClickStartModuleTime = 0L
  var speedClickStartContainerTime = 0L

  fun resetSpeed() {
    hasChangedSpeed = false
    currentSpeed = defaultSpeed
  }
}
