// Stand-in for the outside video engine's playback parameters (com.ss.ttm.player.PlaybackParams): the speed only.
package com.ss.ttm.player;

public class PlaybackParams {
    private float speed = 1f;

    public PlaybackParams setSpeed(float speed) {
        this.speed = speed;
        return this;
    }

    public float getSpeed() {
        return speed;
    }
}
