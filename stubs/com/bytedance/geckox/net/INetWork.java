// Stand-in for the offline-package SDK (com.bytedance.geckox): the HTTP client the SDK asks for
// package versions and downloads packages with.
package com.bytedance.geckox.net;

import android.util.Pair;

import com.bytedance.geckox.buffer.stream.BufferOutputStream;

import java.util.List;

public interface INetWork {
    Response doGet(String url) throws Exception;

    Response doPost(String url, List<Pair<String, String>> params) throws Exception;

    Response doPost(String url, String json) throws Exception;

    void downloadFile(String url, long length, BufferOutputStream outputStream) throws Exception;
}
