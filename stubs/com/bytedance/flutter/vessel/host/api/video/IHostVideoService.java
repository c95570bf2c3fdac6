// Stand-in for the Flutter container SDK's (Vessel) video service that the host supplies: it
// makes the players that the video plugin drives, each rendering into a Flutter texture and telling
// the Dart side its events on an event channel, and preloads videos by id.
package com.bytedance.flutter.vessel.host.api.video;

import android.content.Context;

import io.flutter.plugin.common.EventChannel;
import io.flutter.view.TextureRegistry;

import java.util.List;

public interface IHostVideoService {
    IHostVideoPlayerService createPlayerWithArgs(Context context, EventChannel eventChannel,
                                                 TextureRegistry.SurfaceTextureEntry textureEntry);

    /** The address to play from a video's URL list and its sign. */
    String preProcess(List<String> urls, String sign);

    void preloadById(String videoId, boolean isSystemPlayer, int resolution, int preloadSize);

    void cancelPreloadById(String videoId, boolean isSystemPlayer, int resolution);
}
