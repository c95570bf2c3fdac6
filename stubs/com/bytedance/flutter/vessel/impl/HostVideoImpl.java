// Stand-in for the Flutter container SDK's (Vessel) default video service: its players play through
// the video engine (TTVideoEngine, whose stand-in plays through MediaPlayer) into the Flutter
// texture, and tell the Dart side their events ("initialized" with duration and size, "completed",
// "bufferingUpdate", errors) on the player's event channel. Preloading by video id needs the id's
// play info, which only the video cloud gives; the stand-in has none, so those calls preload nothing.
package com.bytedance.flutter.vessel.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.flutter.vessel.host.api.video.IHostVideoPlayerService;
import com.bytedance.flutter.vessel.host.api.video.IHostVideoService;

import io.flutter.plugin.common.EventChannel;
import io.flutter.view.TextureRegistry;

import java.util.List;

public class HostVideoImpl implements IHostVideoService {
    @Override
    public IHostVideoPlayerService createPlayerWithArgs(Context context, EventChannel eventChannel,
                                                        TextureRegistry.SurfaceTextureEntry textureEntry) {
        if (context == null || eventChannel == null || textureEntry == null) {
            return null;
        }
        return new HostVideoPlayer(context, eventChannel, textureEntry);
    }

    /** The first address of the list; a sign is added as the query parameter "sign". */
    @Override
    public String preProcess(List<String> urls, String sign) {
        if (urls == null) {
            return null;
        }
        for (String url : urls) {
            if (!TextUtils.isEmpty(url)) {
                if (TextUtils.isEmpty(sign)) {
                    return url;
                }
                return url + (url.contains("?") ? "&" : "?") + "sign=" + sign;
            }
        }
        return null;
    }

    @Override
    public void preloadById(String videoId, boolean isSystemPlayer, int resolution, int preloadSize) {
        Log.d("HostVideoImpl", "no play info for " + videoId + ": nothing preloaded");
    }

    @Override
    public void cancelPreloadById(String videoId, boolean isSystemPlayer, int resolution) {
    }
}
