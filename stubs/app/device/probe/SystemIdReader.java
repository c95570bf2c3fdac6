// Stand-in for the device probe's reader SystemIdReader (outside code, not in the tree). Where the
// manufacturer keeps the id is named only by the probe's encoded literals, which are not decoded
// (see StringDecoder), so this reader finds no id.
package app.device.probe;

import android.content.Context;

final class SystemIdReader {
    private final Context context;

    SystemIdReader(Context context) {
        this.context = context;
    }

    /** The id, or null when none is found. */
    String read() {
        return null;
    }
}
