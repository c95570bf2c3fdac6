/*
 * Declares the HTTP operations the logging code needs: POSTs of form parameters or byte bodies
 * that return text, a POST that returns raw bytes, and a GET with headers; each may throw
 * RangersHttpException.
 */
package com.bytedance.applog.network;

import android.util.Pair;

import java.util.List;
import java.util.Map;

/** 网络请求接口. */
public interface INetworkClient {

    String post(String url, List<Pair<String, String>> params) throws RangersHttpException;

    String post(String url, byte[] content, String gzip) throws RangersHttpException;

    String post(String url, byte[] encryptBytes, Map<String, String> headerMap) throws RangersHttpException;

    byte[] postStream(String url, byte[] encryptBytes, Map<String, String> headerMap) throws RangersHttpException;

    String get(String url, Map<String, String> headerMap) throws RangersHttpException;
}
