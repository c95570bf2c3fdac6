// Stand-in for the outside alpha-video player's decoder (com.ss.android.ugc.aweme.live.alphaplayer.player.DefaultSystemPlayer):
// plays the file through android.media.MediaPlayer.
package com.ss.android.ugc.aweme.live.alphaplayer.player;

import android.media.MediaPlayer;
import android.view.Surface;

public class DefaultSystemPlayer {
    public interface Listener {
        void onPrepared(int videoWidth, int videoHeight);

        void onCompletion();

        void onError(int what, int extra, String info);
    }

    private MediaPlayer mediaPlayer;

    /** Prepares asynchronously and starts as soon as it is ready; surface may be null. */
    public void play(String path, Surface surface, final Listener listener) {
        reset();
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        try {
            player.setDataSource(path);
            if (surface != null) {
                player.setSurface(surface);
            }
            player.setOnPreparedListener(mp -> {
                listener.onPrepared(mp.getVideoWidth(), mp.getVideoHeight());
                mp.start();
            });
            player.setOnCompletionListener(mp -> listener.onCompletion());
            player.setOnErrorListener((mp, what, extra) -> {
                listener.onError(what, extra, "media player error");
                return true;
            });
            player.prepareAsync();
        } catch (Exception e) {
            listener.onError(-1, 0, String.valueOf(e));
        }
    }

    public void stop() {
        MediaPlayer player = mediaPlayer;
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // Not started yet.
            }
        }
    }

    public void reset() {
        MediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        if (player != null) {
            player.release();
        }
    }

    public void release() {
        reset();
    }
}
