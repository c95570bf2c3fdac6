// Stand-in for the captcha SDK's HTTP hook (com.bytedance.bdturing; vendor SDK not available):
// the app supplies the requests; each returns the response body.
package com.bytedance.bdturing.net;

import java.util.Map;

public interface HttpClient {
    byte[] get(String url, Map<String, String> headers);

    byte[] post(String url, Map<String, String> headers, byte[] body);
}
