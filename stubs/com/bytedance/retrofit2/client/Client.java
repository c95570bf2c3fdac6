// Stand-in for the TTNet Retrofit Client (vendor SDK not available): what sends a Request over the
// network. com.bytedance.ttnet.retrofit.SsRetrofitClient is the OkHttp-backed one.
package com.bytedance.retrofit2.client;

import java.io.IOException;

public interface Client {
    /** Prepares the sending of one request. */
    SsCall newSsCall(Request request) throws IOException;

    interface Provider {
        Client get();
    }
}
