/*
 * Lists the playback states an audio comment can be in.
 */
package com.bytedance.edu.pony.consulting.detail.widgets

enum class AudioPlayState {
    IDLE, PREPARING, PLAYING, COMPLETED, ERROR, PAUSED
}
