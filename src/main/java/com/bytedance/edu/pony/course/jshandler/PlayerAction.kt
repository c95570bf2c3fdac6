/*
 * Maps each web player command to the integer actionType code the page sends.
 */
package com.bytedance.edu.pony.course.jshandler

enum class PlayerAction(val action: Int) {
    Play(1),
    Pause(2),
    Stop(3),
    SetPlaybackSpeed(4),
    SetCurrentPlaybackTime(5),
    SetMuted(6),
    SetVolume(7),
    SetVideoModel(8)
}
