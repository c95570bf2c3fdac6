// Stand-in for the analytics library's HTTP error (com.bytedance.applog.network.RangersHttpException):
// a request that the app's network client could not complete, with the HTTP status code.
package com.bytedance.applog.network;

public class RangersHttpException extends Exception {
    public RangersHttpException(int responseCode, String message) {
        super("HTTP " + responseCode + ": " + message);
    }
}
