// Stand-in for the TTNet RequestContext (vendor SDK not available): per-request options carried as
// a request's extra info.
package com.bytedance.ttnet.http;

public class RequestContext {
    /**
     * When true, a non-2xx response is handed to the interceptors and the caller as an error
     * response; when false it fails the call with HttpResponseException.
     */
    public boolean force_handle_response;
}
