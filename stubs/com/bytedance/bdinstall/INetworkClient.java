// Stand-in for the outside device-registration library's HTTP hook (com.bytedance.bdinstall.INetworkClient):
// the app's own client, through which the library's requests go.
package com.bytedance.bdinstall;

import android.util.Pair;

import java.util.List;
import java.util.Map;

public interface INetworkClient {
    String get(String url, Map<String, String> requestHeaders) throws Exception;

    String post(String url, byte[] data, Map<String, String> requestHeaders) throws Exception;

    String post(String url, byte[] data, String contentType) throws Exception;

    String post(String url, List<Pair<String, String>> params) throws Exception;

    byte[] postStream(String url, byte[] data, Map<String, String> requestHeaders) throws Exception;
}
