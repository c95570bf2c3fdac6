// Stand-in for the offline-resource SDK's update listener (com.bytedance.geckox.listener.GeckoUpdateListener):
// the callback that an update check calls once it has finished. The default does nothing.
package com.bytedance.geckox.listener;

public class GeckoUpdateListener {
    public void onUpdateFinish() {
    }
}
