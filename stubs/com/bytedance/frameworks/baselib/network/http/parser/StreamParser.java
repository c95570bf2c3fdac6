// Stand-in for the network library's StreamParser (vendor SDK not available): closes streams quietly.
package com.bytedance.frameworks.baselib.network.http.parser;

import java.io.Closeable;

public final class StreamParser {
    private StreamParser() {
    }

    public static void safeClose(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
