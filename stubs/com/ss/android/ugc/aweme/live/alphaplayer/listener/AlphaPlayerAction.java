// Stand-in for the outside alpha-video player's playback listener
// (com.ss.android.ugc.aweme.live.alphaplayer.listener.AlphaPlayerAction).
package com.ss.android.ugc.aweme.live.alphaplayer.listener;

import com.ss.android.ugc.aweme.live.alphaplayer.model.DataSource;

public interface AlphaPlayerAction {
    void startAction();

    void endAction();

    void onVideoSizeChange(int videoWidth, int videoHeight, DataSource.ScaleType scaleType);
}
