/*
 * Integer codes for an audio player's state, from idle to paused.
 */
package com.bytedance.edu.common.question.api;

public @interface AudioPlayState {
    int IDLE = 0;
    int PREPARING = 1;
    int PLAYING = 2;
    int COMPLETED = 3;
    int ERROR = 4;
    int PAUSED = 5;
}
