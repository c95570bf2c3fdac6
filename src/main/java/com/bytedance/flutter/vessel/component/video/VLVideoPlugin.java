/*
 * Bridges a Flutter method channel named "vessel/videoPlayer" to native video players provided by
 * the host IHostVideoService. A "create" call allocates a surface texture, asks the service for a
 * player bound to that texture and a per-texture event channel, sets its data source, and stores
 * it under the texture id. Later calls carry that textureId and are routed to the stored player.
 * Preload requests go straight to the service. Players are disposed one by one on "dispose", all
 * together on "init" or when the Flutter view is destroyed, and get notified when a
 * lifecycle-aware activity is destroyed.
 */
package com.bytedance.flutter.vessel.component.video;

import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.video.IHostVideoPlayerService;
import com.bytedance.flutter.vessel.host.api.video.IHostVideoService;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.FlutterNativeView;
import io.flutter.view.TextureRegistry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VLVideoPlugin implements MethodChannel.MethodCallHandler {

    /**
     * Accepted values of the "type" argument of a create call; each selects which setter on the
     * new player receives the source, and any other value leaves the player without a source.
     */
    private static final String DATASOURCE_TYPE_ASSET = "asset";
    private static final String DATASOURCE_TYPE_NETWORK = "network";
    private static final String DATASOURCE_TYPE_FILE = "file";
    private static final String DATASOURCE_TYPE_TOUTIAO = "toutiao";
    private static final String DATASOURCE_TYPE_VIDEOID = "videoId";

    /**
     * Static, so every plugin instance shares it, and it is overwritten on each registerWith. It
     * may be null when no video service was registered, which is why each use below checks it.
     */
    private static IHostVideoService sVideoService;

    private final PluginRegistry.Registrar registrar;

    /**
     * Live players keyed by texture id; entries are added only after a successful create and
     * removed by dispose, init or view destruction.
     */
    private final Map<Long, IHostVideoPlayerService> videoPlayers;

    /**
     * Entry point for the registrar-based plugin API; the video service must already be in
     * VesselServiceRegistry at this point, otherwise sVideoService stays null and create calls
     * fail.
     */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        sVideoService = VesselServiceRegistry.getService(IHostVideoService.class);

        final MethodChannel channel = new MethodChannel(registrar.messenger(), "vessel/videoPlayer");
        final VLVideoPlugin plugin = new VLVideoPlugin(registrar);
        channel.setMethodCallHandler(plugin);
        // When the Flutter view goes away every player is disposed so none keeps playing into a
        // dead texture; returning false tells the registrar the plugin does not retain the native
        // view.
        registrar.addViewDestroyListener(new PluginRegistry.ViewDestroyListener() {
            @Override
            public boolean onViewDestroy(FlutterNativeView flutterNativeView) {
                plugin.disposeAll();
                return false;
            }
        });
    }

    private VLVideoPlugin(PluginRegistry.Registrar registrar) {
        this.registrar = registrar;
        this.videoPlayers = new HashMap<>();
    }

    /**
     * Disposes before clearing so each player releases its resources; clearing alone would drop
     * the references without stopping playback.
     */
    private void disposeAll() {
        for (IHostVideoPlayerService service : videoPlayers.values()) {
            service.dispose();
        }
        videoPlayers.clear();
    }

    @Override
    public void onMethodCall(final MethodCall call, final MethodChannel.Result result) {
        Log.d("video tag", "on method call. " + call.method + " arg = " + call.arguments);
        switch (call.method) {
            case "init":
                // A fresh "init" starts from a clean state: any players left from an earlier
                // session are disposed first.
                disposeAll();
                result.success(null);
                break;
            case "create": {
                TextureRegistry textures = registrar.textures();
                // Textures are only available with a foreground activity, so create fails early
                // with "no_activity" before allocating anything.
                if (textures == null) {
                    result.error("no_activity", "video_player plugin requires a foreground activity", null);
                    return;
                }
                TextureRegistry.SurfaceTextureEntry handle = textures.createSurfaceTexture();

                // Each player gets its own event stream named after its texture, for example
                // texture id 7 yields "flutter.io/videoPlayer/videoEvents7".
                EventChannel eventChannel =
                        new EventChannel(registrar.messenger(), "flutter.io/videoPlayer/videoEvents" + handle.id());

                String datasourceType = call.argument("type");

                if (datasourceType != null) {
                    IHostVideoPlayerService service = sVideoService == null ? null : sVideoService.createPlayerWithArgs(
                            registrar.activeContext().getApplicationContext(), eventChannel, handle
                    );

                    // On failure the surface texture allocated above is released so it does not
                    // leak, and an error is returned instead of a texture id.
                    if (service == null) {
                        handle.release();
                        result.error("create error", "failed to create video player", null);
                        return;
                    }

                    // Only activities that expose a Lifecycle get the observer; for others the
                    // player is told nothing when the activity is destroyed.
                    if (registrar.activity() instanceof LifecycleOwner) {
                        LifecycleOwner lifecycleOwner = (LifecycleOwner) registrar.activity();
                        lifecycleOwner.getLifecycle().addObserver(
                                new PlayerDisposeObserver(lifecycleOwner.getLifecycle(), handle.id(), videoPlayers)
                        );
                    }

                    switch (datasourceType) {
                        case DATASOURCE_TYPE_ASSET: {
                            String assetLookupKey;
                            // With a "package" argument the asset key is resolved inside that
                            // package; otherwise it is looked up among the app's own assets.
                            if (call.argument("package") != null) {
                                assetLookupKey = registrar.lookupKeyForAsset(call.argument("asset"),
                                        call.argument("package"));
                            } else {
                                assetLookupKey = registrar.lookupKeyForAsset(call.argument("asset"));
                            }
                            service.setAssetName(assetLookupKey);
                            break;
                        }
                        case DATASOURCE_TYPE_NETWORK: {
                            service.setNetworkUrl((String) call.argument("uri"));
                            break;
                        }
                        case DATASOURCE_TYPE_FILE: {
                            service.setLocalSource((String) call.argument("uri"));
                            break;
                        }
                        case DATASOURCE_TYPE_TOUTIAO: {
                            String videoId = call.argument("videoId");
                            // With no videoId but a video service present, the "urls" list and the
                            // "uri" argument (read as sign) are run through preProcess and the
                            // returned string becomes the network URL. Otherwise the player is
                            // given the videoId, even if it is empty.
                            if (TextUtils.isEmpty(videoId) && sVideoService != null) {
                                List<String> urls = call.argument("urls");
                                String sign = call.argument("uri");
                                service.setNetworkUrl(sVideoService.preProcess(urls, sign));
                            } else {
                                service.setVideoId(videoId);
                            }
                            break;
                        }
                        case DATASOURCE_TYPE_VIDEOID: {
                            service.setVideoId((String) call.argument("videoId"));
                            break;
                        }
                        // An unrecognised type still creates and registers the player and replies
                        // with its texture id, just with no source set.
                        default:
                            break;
                    }

                    // Stored only after the source is set, so a call naming this texture cannot
                    // reach the player before create has configured it.
                    videoPlayers.put(handle.id(), service);

                    Map<String, Object> reply = new HashMap<>();
                    reply.put("textureId", handle.id());
                    reply.put("isSystemPlayer", service.isSystemPlayer());
                    result.success(reply);
                }
                break;
            }
            // Missing arguments get defaults: isSystemPlayer false, resolution 2, preloadSize 0;
            // the call always succeeds, even when there is no video service and nothing is
            // preloaded.
            case "preloadByVideoIdAndUrls": {
                if (sVideoService != null) {
                    String videoId = call.argument("videoId");
                    Boolean isSystemPlayer = call.argument("isSystemPlayer");
                    Integer resolution = call.argument("resolution");
                    Integer preloadSize = call.argument("preloadSize");

                    if (isSystemPlayer == null) {
                        isSystemPlayer = false;
                    }

                    if (resolution == null) {
                        resolution = 2;
                    }

                    if (preloadSize == null) {
                        preloadSize = 0;
                    }

                    sVideoService.preloadById(videoId, isSystemPlayer, resolution, preloadSize);
                }
                result.success(null);
                break;
            }
            // Same defaults as preloading except there is no preload size; again the reply is
            // success whether or not a service exists.
            case "cancelPreloadByVideoIdAndUrls": {
                if (sVideoService != null) {
                    String videoId = call.argument("videoId");
                    Boolean isSystemPlayer = call.argument("isSystemPlayer");
                    Integer resolution = call.argument("resolution");

                    if (isSystemPlayer == null) {
                        isSystemPlayer = false;
                    }

                    if (resolution == null) {
                        resolution = 2;
                    }

                    sVideoService.cancelPreloadById(videoId, isSystemPlayer, resolution);
                }
                result.success(null);
                break;
            }
            default: {
                // Read as Number because the channel codec may deliver the id as Integer or Long
                // depending on its size; for example 5 arrives as Integer and still becomes 5L
                // here.
                long textureId = ((Number) call.argument("textureId")).longValue();

                IHostVideoPlayerService service = videoPlayers.get(textureId);

                // An unknown id, such as one already disposed, is answered with a silent success
                // instead of an error.
                if (service == null) {
                    result.success(null);
                    return;
                }

                onMethodCall(call, result, textureId, service);

                break;
            }
        }


    }

    /**
     * Per-player commands; textureId is passed along only so "dispose" can remove the map entry.
     */
    private void onMethodCall(final MethodCall call, final MethodChannel.Result result,
                              long textureId, IHostVideoPlayerService service) {
        switch (call.method) {
            case "setLooping":
                service.setLooping((Boolean) call.argument("looping"));
                result.success(null);
                break;
            case "setVolume":
                service.setVolume((Double) call.argument("volume"));
                result.success(null);
                break;
            case "setSpeed":
                // Zero, a negative speed or a missing argument is rejected: for example speed 0.0
                // returns "params error" and the player is left unchanged.
                Double speed = call.argument("speed");
                if (speed != null && speed > 0) {
                    service.setSpeed(speed.floatValue());
                    result.success(null);
                } else {
                    result.error("params error", "Speed must be larger than 0", null);
                }
                break;
            case "play":
                service.play();
                // Replies with the wall-clock time in milliseconds as a double, so the caller
                // learns when playback was requested.
                result.success((double) System.currentTimeMillis());
                break;
            case "pause":
                service.pause();
                result.success(null);
                break;
            case "seekTo":
                // The reply is deferred: result.success is called from the completion callback
                // with the player's success flag, not when seekTo returns.
                service.seekTo(((Number) call.argument("location")).intValue(), new VesselSeekCompletionListener() {
                    @Override
                    public void onCompletion(boolean success) {
                        result.success(success);
                    }
                });
                break;
            case "playWithStartTime":
                service.playWithStartTime(((Number) call.argument("location")).intValue());
                result.success(null);
                break;
            case "getWatchedDuration":
                result.success(service.getWatchedDuration());
                break;
            case "currentPlaybackTime":
                result.success(service.getPosition());
                break;
            // Removing the entry makes later calls for this texture hit the silent-success path
            // above.
            case "dispose":
                service.dispose();
                videoPlayers.remove(textureId);
                result.success(null);
                break;
            case "setMute": {
                Boolean isMute = call.argument("mute");
                // A missing "mute" argument leaves the mute state unchanged but still reports
                // success.
                if (isMute != null) {
                    service.setIsMute(isMute);
                }
                result.success(null);
                break;
            }
            case "configResolution": {
                Integer resolution = call.argument("resolution");
                // Defaults to 2 when absent, the same default used by the preload calls.
                if (resolution == null) {
                    resolution = 2;
                }
                service.configResolution(resolution);
                result.success(null);
                break;
            }
            default:
                result.notImplemented();
                break;
        }
    }

    /**
     * Holds the shared player map and the texture id rather than the player, so it notifies
     * whatever player is registered under that id at destroy time.
     */
    private static class PlayerDisposeObserver implements LifecycleObserver {
        Lifecycle lifecycle;
        long textureId;
        Map<Long, IHostVideoPlayerService> players;

        PlayerDisposeObserver(Lifecycle lifecycle, long textureId, Map<Long, IHostVideoPlayerService> players) {
            this.lifecycle = lifecycle;
            this.textureId = textureId;
            this.players = players;
        }

        /**
         * Unregisters itself first so it fires only once, then calls onActivityDestroyed on the
         * player if it is still registered; it neither disposes the player nor removes it from the
         * map.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void onDestroy() {
            lifecycle.removeObserver(this);
            IHostVideoPlayerService service = players.get(textureId);
            if (service != null) {
                service.onActivityDestroyed();
            }
        }
    }

}
