// Stand-in for the device probe's reader GenericIdReader (outside code, not in the tree). The
// service it binds is named only by the probe's encoded literals, which are not decoded (see
// StringDecoder), so it reports no id.
package app.device.probe;

import android.content.Context;

final class GenericIdReader {
    private final Context context;

    GenericIdReader(Context context) {
        this.context = context;
    }

    void readId(DeviceIdFetcher.Callback2 callback) {
        if (callback != null) {
            callback.onIdResult(null);
        }
    }
}
