// Stand-in for the Flutter container SDK's (Vessel) host video player, as the video plugin drives it.
package com.bytedance.flutter.vessel.host.api.video;

import com.bytedance.flutter.vessel.component.video.VesselSeekCompletionListener;

public interface IHostVideoPlayerService {
    void setAssetName(String assetLookupKey);

    void setNetworkUrl(String url);

    void setLocalSource(String path);

    void setVideoId(String videoId);

    boolean isSystemPlayer();

    void setLooping(boolean looping);

    void setVolume(double volume);

    void setSpeed(float speed);

    void play();

    void playWithStartTime(int startTimeMs);

    void pause();

    void seekTo(int positionMs, VesselSeekCompletionListener listener);

    /** Milliseconds played so far. */
    long getWatchedDuration();

    /** The playback position in milliseconds. */
    int getPosition();

    void setIsMute(boolean mute);

    void configResolution(int resolution);

    void onActivityDestroyed();

    void dispose();
}
