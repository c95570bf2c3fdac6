// Stand-in for the TTNet Retrofit client call (vendor SDK not available): one request being sent
// by a Client.
package com.bytedance.retrofit2.client;

import java.io.IOException;

public interface SsCall {
    /** Sends the request and returns the response, whatever its HTTP status. */
    Response execute() throws IOException;

    /** Stops the sending; execute then fails with an IOException. */
    void cancel();

    Request request();
}
