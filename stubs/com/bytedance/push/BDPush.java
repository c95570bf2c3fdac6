// Stand-in for the push SDK's entry (com.bytedance.push.BDPush). There is no push server here: the
// service keeps the set-up, the device ids and the settings it is given, and receives no messages.
package com.bytedance.push;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public final class BDPush {
    private static final String TAG = "BDPush";
    private static final PushService SERVICE = new PushService();

    private BDPush() {
    }

    public static PushService getPushService() {
        return SERVICE;
    }

    public static final class PushService {
        private volatile Configuration configuration;
        private volatile String deviceId;
        private volatile String installId;
        private volatile String clientUdid;
        private volatile JSONObject settings;

        public void initOnApplication(Configuration configuration) {
            this.configuration = configuration;
            Log.i(TAG, "init " + configuration.appInfo + " host=" + configuration.host);
        }

        /** Registers the device for pushes; needs initOnApplication first. */
        public void start(String deviceId, String installId, String clientUdid) {
            if (configuration == null) {
                Log.w(TAG, "start before init");
                return;
            }
            this.deviceId = deviceId;
            this.installId = installId;
            this.clientUdid = clientUdid;
            Log.i(TAG, "start did=" + deviceId + " iid=" + installId + " udid=" + clientUdid);
        }

        public Configuration getConfiguration() {
            return configuration;
        }

        public void updateSettings(Context context, JSONObject settings) {
            this.settings = settings;
        }
    }
}
