// Stand-in for the outside alpha-video player (com.ss.android.ugc.aweme.live.alphaplayer.controller.PlayerController).
// The player's own work is a GL renderer that lays the video's alpha half over its colour half; here
// the video of the current orientation is played through DefaultSystemPlayer onto a TextureView in
// the attached container, without the alpha blending, and the listeners hear its start, size, end
// and errors.
package com.ss.android.ugc.aweme.live.alphaplayer.controller;

import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import com.ss.android.ugc.aweme.live.alphaplayer.listener.AlphaPlayerAction;
import com.ss.android.ugc.aweme.live.alphaplayer.listener.IMonitor;
import com.ss.android.ugc.aweme.live.alphaplayer.model.DataSource;
import com.ss.android.ugc.aweme.live.alphaplayer.player.DefaultSystemPlayer;

public class PlayerController {
    private final com.ss.android.ugc.aweme.live.alphaplayer.Configuration configuration;
    private final DefaultSystemPlayer player;
    private AlphaPlayerAction action;
    private IMonitor monitor;
    private TextureView textureView;
    private Surface surface;
    private DataSource pending;
    private boolean autoRelease = true;

    private PlayerController(com.ss.android.ugc.aweme.live.alphaplayer.Configuration configuration,
                             DefaultSystemPlayer player) {
        this.configuration = configuration;
        this.player = player;
    }

    public static PlayerController get(com.ss.android.ugc.aweme.live.alphaplayer.Configuration configuration,
                                       DefaultSystemPlayer player) {
        return new PlayerController(configuration, player != null ? player : new DefaultSystemPlayer());
    }

    public void withVideoAction(AlphaPlayerAction action) {
        this.action = action;
    }

    public void setMonitor(IMonitor monitor) {
        this.monitor = monitor;
    }

    public void attachAlphaView(ViewGroup parent) {
        if (textureView != null || parent == null) {
            return;
        }
        // In this stub the view is always a plain TextureView, whatever view type the
        // Configuration holds, whereas the player builds a GL surface view or GL texture view
        // according to that type.
        textureView = new TextureView(parent.getContext());
        textureView.setOpaque(false);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                if (pending != null) {
                    DataSource source = pending;
                    pending = null;
                    start(source);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                surface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        parent.addView(textureView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void detachAlphaView(ViewGroup parent) {
        if (textureView != null && parent != null) {
            parent.removeView(textureView);
        }
        textureView = null;
        surface = null;
    }

    /** Waits for the view's surface when one is attached but not ready yet. */
    public void start(DataSource dataSource) {
        if (dataSource == null) {
            return;
        }
        if (textureView != null && surface == null) {
            pending = dataSource;
            return;
        }
        autoRelease = dataSource.isAutoRelease();
        final DataSource.DataInfo info = dataSource.getDataInfo(isPortrait());
        if (info == null || info.getPath() == null) {
            report(false, 0, 0, "no video for this orientation");
            return;
        }
        player.play(info.getPath(), surface, new DefaultSystemPlayer.Listener() {
            @Override
            public void onPrepared(int videoWidth, int videoHeight) {
                if (action != null) {
                    // Here the scale type only reaches the listener, and the view fills its
                    // container, so the video is stretched to it; the player itself lays the video
                    // out by this scale type.
                    action.onVideoSizeChange(videoWidth, videoHeight, info.getScaleType());
                    action.startAction();
                }
                report(true, 0, 0, null);
            }

            @Override
            public void onCompletion() {
                if (action != null) {
                    action.endAction();
                }
                if (autoRelease) {
                    release();
                }
            }

            @Override
            public void onError(int what, int extra, String errorInfo) {
                report(false, what, extra, errorInfo);
                if (action != null) {
                    action.endAction();
                }
            }
        });
    }

    public void stop() {
        player.stop();
    }

    public void release() {
        pending = null;
        player.release();
    }

    private boolean isPortrait() {
        if (configuration == null || configuration.getContext() == null) {
            return true;
        }
        return configuration.getContext().getResources().getConfiguration().orientation
                != Configuration.ORIENTATION_LANDSCAPE;
    }

    private void report(boolean state, int what, int extra, String errorInfo) {
        if (monitor != null) {
            monitor.monitor(state, "system", what, extra, errorInfo);
        }
    }
}
